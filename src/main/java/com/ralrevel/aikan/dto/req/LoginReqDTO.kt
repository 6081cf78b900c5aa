package com.ralrevel.aikan.dto.req

/**
 * Phone login: smsCode is the code the backend sent after account/verifyCode.
 */
data class LoginReqDTO(
    val phoneNumber: String,
    val smsCode: String
)
