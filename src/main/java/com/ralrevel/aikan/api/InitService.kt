/*
 * Requests play options from tab/getPlayOption. App identity goes in request headers and device
 * identifiers go in a JSON body. getInitPlayInfo builds both, sends them through the inherited
 * postHeadersAndBody, and parses the reply into ApiResponse<InitPlayRes>. Code 0 with non-null
 * data goes to onSuccess. Other codes, transport errors and exceptions reach onFailure through
 * onError, and exceptions are also logged with a stack trace.
 */
package com.ralrevel.aikan.api

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import com.google.gson.reflect.TypeToken
import com.ralrevel.aikan.dto.ApiResponse
import com.ralrevel.aikan.dto.req.InitReqDTO
import com.ralrevel.aikan.dto.res.InitPlayRes
import com.ralrevel.aikan.utils.PackageUtil
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * context is kept as a property because getInitPlayInfo passes it to PackageUtil.getAndroidID.
 */
class InitService(val context: Context) : NetworkService(context) {

    // 统一错误处理
    private fun onError(message: String, onFailure: (String) -> Unit) {
        onFailure(message)
    }

    /**
     * Callers below API 26 must guard this call, or lint reports an error.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun getInitPlayInfo(
        onSuccess: (ApiResponse<InitPlayRes>) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // 构建请求头
        val headers = hashMapOf(
            "X-Package-Name" to PackageUtil.getAppPackageName(),
            "X-Version-Code" to PackageUtil.getAppVersionCode(),
            "X-Channel" to PackageUtil.getChannel()
        )

        // 构建请求体（包含设备信息）
        val initReqDTO = InitReqDTO(
            imei = PackageUtil.getDeviceIMEI(),
            androidId = PackageUtil.getAndroidID(context)
        )
        // The body carries IMEI and Android ID from PackageUtil, while package, version code and
        // channel travel in the headers built above.
        val json = gson.toJson(initReqDTO)
        val requestBody = json.toRequestBody("application/json".toMediaTypeOrNull())

        // The headers map is handed to postHeadersAndBody together with the body for this one
        // request.
        postHeadersAndBody("tab/getPlayOption", requestBody, headers,object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onError(e.message ?: "网络请求异常", onFailure)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    try {
                        val type = object : TypeToken<ApiResponse<InitPlayRes>>() {}.type
                        val result = parseResponse<InitPlayRes>(response, type)
                        if (result.code == 0) {
                            val resultData = result.data
                            // The whole parsed payload is logged under the InitService tag,
                            // including when data is null.
                            Log.d("InitService","onResponse0$resultData")
                            // A success reaches onSuccess only when data is non-null.
                            if(null != resultData) {
                                onSuccess(result)
                            }
                        } else {
                            onError(result.msg ?: "网络请求错误", onFailure)
                        }
                    } catch (e: Exception) {
                        // Parse failures and exceptions from onSuccess are logged and printed
                        // before being passed to onFailure.
                        Log.d("InitService","onResponse2${e.message}")
                        e.printStackTrace()
                        onError(e.message ?: "网络请求异常", onFailure)
                    }
                }
            }
        })
    }
}
