package com.ralrevel.aikan.dto.req

/**
 * User feedback: content is required (at most 500 characters), contact may be empty.
 */
data class ReportReqDTO(
    val content: String,
    val contact: String
)
