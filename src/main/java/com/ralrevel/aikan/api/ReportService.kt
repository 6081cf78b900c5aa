package com.ralrevel.aikan.api

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.ralrevel.aikan.dto.ApiResponse
import com.ralrevel.aikan.dto.req.ReportReqDTO
import com.ralrevel.aikan.dto.res.BasicRes
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Sends the user's feedback ("用户反馈"). A logged-in user's token goes along, so the backend
 * knows the sender.
 */
class ReportService(context: Context) : NetworkService(context) {

    // 统一错误处理
    private fun onError(message: String, onFailure: (String) -> Unit) {
        // Every failure path goes through here, so onFailure always gets non-null text: the
        // exception's message or a fixed fallback.
        onFailure(message)
    }

    // 提交反馈
    fun submit(
        content: String,
        contact: String,
        onResponse: (ApiResponse<BasicRes>) -> Unit,
        onFailure: (String) -> Unit
    ) {
        val json = gson.toJson(ReportReqDTO(content = content, contact = contact))
        val requestBody = json.toRequestBody("application/json".toMediaTypeOrNull())

        // OkHttp runs these callbacks on its own threads, so both caller callbacks arrive off the
        // main thread.
        post("report/submit", requestBody, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onError(e.message ?: "网络请求异常", onFailure)
            }

            override fun onResponse(call: Call, response: Response) {
                // Parsing is kept apart from the callback, so an exception thrown by onResponse
                // itself is not reported a second time as a failure.
                val result: ApiResponse<BasicRes> = try {
                    val type = object : TypeToken<ApiResponse<BasicRes>>() {}.type
                    // use closes the response even when parsing throws.
                    response.use { parseResponse<BasicRes>(it, type) }
                } catch (e: Exception) {
                    onError(e.message ?: "网络请求异常", onFailure)
                    return
                }
                // Only code 0 is success. Any other code reaches onFailure with the backend's msg.
                if (result.code == 0) {
                    onResponse(result)
                } else {
                    onError(result.msg ?: "网络请求错误", onFailure)
                }
            }
        })
    }
}
