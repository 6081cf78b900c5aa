/*
 * Body asking the backend to text a login code to phoneNumber.
 */
package com.ralrevel.aikan.dto.req

data class VerifyCodeReqDTO(
    val phoneNumber: String
)
