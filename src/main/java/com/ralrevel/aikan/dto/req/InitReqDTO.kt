package com.ralrevel.aikan.dto.req

/**
 * Device ids for the play-option request; imei is empty on Android 10+ where it can't be read.
 */
data class InitReqDTO(
    val imei: String?,
    val androidId: String?
)
