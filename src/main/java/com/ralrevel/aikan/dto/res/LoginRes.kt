package com.ralrevel.aikan.dto.res

/**
 * The account after a login. token goes into prefs "aikan_account_key" as "aikan_token" and is
 * sent back by NetworkService on every request.
 */
data class LoginRes(
    val token: String = "",
    val nickName: String = "",
    val headPic: String = ""
)
