package com.ralrevel.aikan.dto.res

/**
 * The latest version the backend offers. updateType "FORCE_UPDATE" hides the "later" button.
 */
data class UpdateRes(
    val versionCode: Long = 0,
    val versionName: String = "",
    val updateDescription: String = "",
    val downloadUrl: String = "",
    val updateType: String = ""
)
