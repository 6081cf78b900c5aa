package com.ralrevel.aikan.dto

/**
 * The envelope every backend answer comes in. code 0 means success; any other code carries a
 * message for the user in msg, and data is then usually null.
 */
data class ApiResponse<T>(
    val code: Int,
    val msg: String?,
    val data: T?
)
