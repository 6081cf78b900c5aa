package com.ralrevel.aikan.dto.res

/**
 * Answer of calls that return nothing but success. The services only report success when data
 * is present, so the backend always sends this object.
 */
data class BasicRes(
    val success: Boolean = true
)
