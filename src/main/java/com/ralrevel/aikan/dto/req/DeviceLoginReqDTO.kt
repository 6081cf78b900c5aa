package com.ralrevel.aikan.dto.req

/**
 * Device information sent for a login without a phone number. The strings are nullable because
 * some device lookups can come back empty on newer Android versions.
 */
data class DeviceLoginReqDTO(
    val androidId: String?,
    val model: String?,
    val manufacturer: String?,
    val osVersion: String?,
    val appVersionCode: String?,
    val androidVersionCode: Int,
    val packageName: String?,
    val channel: String?,
    val networkType: String?
)
