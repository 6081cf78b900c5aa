package com.ralrevel.aikan.dto.req

/**
 * Both fields are always sent; the backend stores them as given.
 */
data class UpdateUserReqDTO(
    val nickName: String,
    val imageUrl: String
)
