/*
 * Sends account requests to the server: device login, phone and SMS login, profile update and
 * verification-code request. Each public method builds a request DTO, turns it into a JSON body
 * with the inherited gson, and sends it to a fixed relative path through the post helper from
 * NetworkService. The OkHttp Callback parses the reply into ApiResponse with a TypeToken and
 * treats code 0 as success. Transport errors, non-zero codes and exceptions all go through onError
 * to the caller's onFailure as a message string. No state is kept between calls, and results leave
 * only through the callbacks passed in.
 */
package com.ralrevel.aikan.api

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.ralrevel.aikan.dto.ApiResponse
import com.ralrevel.aikan.dto.req.DeviceLoginReqDTO
import com.ralrevel.aikan.dto.req.LoginReqDTO
import com.ralrevel.aikan.dto.req.UpdateUserReqDTO
import com.ralrevel.aikan.dto.req.VerifyCodeReqDTO
import com.ralrevel.aikan.dto.res.BasicRes
import com.ralrevel.aikan.dto.res.LoginRes
import com.ralrevel.aikan.utils.PackageUtil
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class AuthService(context: Context) : NetworkService(context) {

    // 统一错误处理
    private fun onError(message: String, onFailure: (String) -> Unit) {
        // Every failure path in this class goes through here: transport errors, non-zero codes and
        // caught exceptions. A change here therefore affects all four requests.
        onFailure(message)
    }

    // 设备登录
    fun deviceLogin(
        androidId: String,
        networkType: String,
        onResponse: (ApiResponse<LoginRes>) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // 构建设备信息
        val model = android.os.Build.MODEL
        // Device fields are read at call time from android.os.Build, so each login reports the
        // device as it is now.
        val manufacturer = android.os.Build.MANUFACTURER
        val osVersion = android.os.Build.VERSION.RELEASE
        // Version code, package name and channel come from the same PackageUtil calls that
        // InitService sends as request headers.
        val appVersionCode = PackageUtil.getAppVersionCode()
        val androidVersionCode = android.os.Build.VERSION.SDK_INT
        val packageName = PackageUtil.getAppPackageName()
        val channel = PackageUtil.getChannel()

        // 构建 DTO
        val deviceLoginReqDTO = DeviceLoginReqDTO(
            androidId = androidId,
            model = model,
            manufacturer = manufacturer,
            osVersion = osVersion,
            appVersionCode = appVersionCode,
            androidVersionCode = androidVersionCode,
            packageName = packageName,
            channel = channel,
            networkType = networkType
        )

        // Field names in the JSON follow DeviceLoginReqDTO's property names unless that class
        // overrides them.
        val json = gson.toJson(deviceLoginReqDTO)
        val requestBody: RequestBody =
            json.toRequestBody("application/json".toMediaTypeOrNull())

        // 发起请求
        post("account/device_login", requestBody, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // IOException.message can be null, so a fixed fallback text is passed instead and
                // onFailure always gets a non-null string.
                onError(e.message ?: "网络请求异常", onFailure)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response whether parsing returns or throws, which frees the
                // connection in both cases.
                response.use {
                    try {
                        // The anonymous TypeToken subclass keeps the full generic type
                        // ApiResponse<LoginRes> at runtime, so Gson can build a typed data field.
                        // A plain class literal would lose LoginRes to erasure.
                        val type = object : TypeToken<ApiResponse<LoginRes>>() {}.type
                        val result = parseResponse<LoginRes>(response, type)
                        // Only code 0 counts as success. Every other code, including negative
                        // ones, takes the error branch.
                        if (result.code == 0) {
                            val resultData = result.data
                            // A success reaches onResponse only when data is non-null, so callers
                            // can rely on result.data being present.
                            if(null != resultData) {
                                onResponse(result)
                            }
                        } else {
                            // The server's msg is forwarded when present. If msg is null, a fixed
                            // fallback text is used.
                            onError(result.msg ?: "网络请求错误", onFailure)
                        }
                    } catch (e: Exception) {
                        // This catch also covers exceptions thrown inside the caller's onResponse
                        // lambda. Those are reported through onFailure after onResponse has
                        // already been entered.
                        onError(e.message ?: "网络请求异常", onFailure)
                    }
                }
            }
        })
    }

    // 登录
    fun doLogin(
        phoneNumber: String,
        smsCode: String,
        onResponse: (ApiResponse<LoginRes>) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // The phone number and SMS code are sent as given, with no format or empty check in this
        // method.
        val loginReqDTO = LoginReqDTO(
            phoneNumber=phoneNumber,
            smsCode=smsCode
        )

        val json = gson.toJson(loginReqDTO)
        val requestBody: RequestBody =
            json.toRequestBody("application/json".toMediaTypeOrNull())

        // 发起请求
        post("account/login", requestBody, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onError(e.message ?: "网络请求异常", onFailure)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    try {
                        val type = object : TypeToken<ApiResponse<LoginRes>>() {}.type
                        val result = parseResponse<LoginRes>(response, type)
                        // Uses the same success rule as deviceLogin: code 0 and non-null data.
                        if (result.code == 0) {
                            val resultData = result.data
                            if(null != resultData) {
                                onResponse(result)
                            }
                        } else {
                            onError(result.msg ?: "网络请求错误", onFailure)
                        }
                    } catch (e: Exception) {
                        // Parse failures and exceptions from the onResponse lambda both end up
                        // here.
                        onError(e.message ?: "网络请求异常", onFailure)
                    }
                }
            }
        })
    }

    // 更新用户信息
    fun updateUserInfo(
        newNickName: String,
        newImageUrl: String,
        onResponse: (ApiResponse<BasicRes>) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // Both fields are always sent. An unchanged value must be passed in again, because this
        // method cannot leave a field out.
        val updateUserReqDTO = UpdateUserReqDTO(
            nickName = newNickName,
            imageUrl = newImageUrl
        )

        val json = gson.toJson(updateUserReqDTO)
        val requestBody: RequestBody =
            json.toRequestBody("application/json".toMediaTypeOrNull())

        // 发起请求
        post("account/modifyUser", requestBody, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onError(e.message ?: "网络请求异常", onFailure)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    try {
                        val type = object : TypeToken<ApiResponse<BasicRes>>() {}.type
                        val result = parseResponse<BasicRes>(response, type)
                        // Callers only need the code, so a success without data is still a
                        // success.
                        if (result.code == 0) {
                            onResponse(result)
                        } else {
                            onError(result.msg ?: "网络请求错误", onFailure)
                        }
                    } catch (e: Exception) {
                        // As in the login methods, a throwing onResponse lambda leads to onFailure
                        // as well.
                        onError(e.message ?: "网络请求异常", onFailure)
                    }
                }
            }
        })
    }

    // 获取验证码
    fun verifyCode(
        phoneNumber: String,
        onResponse: (ApiResponse<BasicRes>) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // Only the phone number is sent here. The code the user receives is later submitted as
        // smsCode in doLogin.
        val verifyCodeReqDTO = VerifyCodeReqDTO(
            phoneNumber=phoneNumber
        )

        val json = gson.toJson(verifyCodeReqDTO)
        val requestBody: RequestBody =
            json.toRequestBody("application/json".toMediaTypeOrNull())

        // 发起请求
        post("account/verifyCode", requestBody, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onError(e.message ?: "网络请求异常", onFailure)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    try {
                        val type = object : TypeToken<ApiResponse<BasicRes>>() {}.type
                        val result = parseResponse<BasicRes>(response, type)
                        // Callers only need the code, so a success without data is still a
                        // success.
                        if (result.code == 0) {
                            // result.data may be null here, so callers should read only code and
                            // msg.
                            onResponse(result)
                        } else {
                            onError(result.msg ?: "网络请求错误", onFailure)
                        }
                    } catch (e: Exception) {
                        onError(e.message ?: "网络请求异常", onFailure)
                    }
                }
            }
        })
    }
}
