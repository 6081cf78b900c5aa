package com.ralrevel.aikan.dto.res

/**
 * url is where the uploaded picture can be loaded from.
 */
data class UploadPicRes(
    val url: String = ""
)
