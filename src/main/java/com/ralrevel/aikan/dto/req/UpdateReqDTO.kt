package com.ralrevel.aikan.dto.req

/**
 * The installed version, so the backend can tell whether a newer one exists.
 */
data class UpdateReqDTO(
    val versionCode: Long,
    val packageName: String
)
