package com.ralrevel.aikan.api

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.ralrevel.aikan.dto.ApiResponse
import com.ralrevel.aikan.dto.req.TabsReqDTO
import com.ralrevel.aikan.dto.res.TabsRes
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Fetches a tab list from the backend: type 1 bottom tabs, 2 "我的" functions, 3 settings
 * entries, 4 top tabs. Callers fall back to DefaultConstants on failure.
 */
class TabsService(context: Context) : NetworkService(context) {

    // 统一错误处理
    private fun onError(message: String, onFailure: (String) -> Unit) {
        // Every failure path goes through here, so onFailure always gets non-null text.
        onFailure(message)
    }

    // 获取Tab列表
    fun getInfo(
        type: Int,
        onSuccess: (ApiResponse<TabsRes>) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // type is sent as given, and the backend picks which list it returns.
        val json = gson.toJson(TabsReqDTO(type = type))
        val requestBody = json.toRequestBody("application/json".toMediaTypeOrNull())

        // OkHttp runs these callbacks on its own threads. Callers must switch to the main thread
        // before touching views.
        post("tab/getTabs", requestBody, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onError(e.message ?: "网络请求异常", onFailure)
            }

            override fun onResponse(call: Call, response: Response) {
                // Parsing is kept apart from the callback, so an exception thrown by onSuccess
                // itself is not reported a second time as a failure.
                val result: ApiResponse<TabsRes> = try {
                    val type = object : TypeToken<ApiResponse<TabsRes>>() {}.type
                    // use closes the response even when parsing throws.
                    response.use { parseResponse<TabsRes>(it, type) }
                } catch (e: Exception) {
                    onError(e.message ?: "网络请求异常", onFailure)
                    return
                }
                // An empty list counts as a failure so the caller shows its built-in tabs
                // instead of an empty screen.
                val data = result.data
                // A null data also counts as a failure, as does any code other than 0.
                if (result.code == 0 && data != null && data.list.isNotEmpty()) {
                    onSuccess(result)
                } else {
                    onError(result.msg ?: "网络请求错误", onFailure)
                }
            }
        })
    }
}
