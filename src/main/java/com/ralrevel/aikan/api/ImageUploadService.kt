package com.ralrevel.aikan.api

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.ralrevel.aikan.dto.ApiResponse
import com.ralrevel.aikan.dto.res.UploadPicRes
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response

class ImageUploadService(context: Context) : NetworkService(context) {

    // 统一错误处理
    private fun onError(message: String, onFailure: (String) -> Unit) {
        onFailure(message)
    }

    // 上传图片
    fun uploadImages(
        file: File,
        onResponse: (ApiResponse<UploadPicRes>) -> Unit,
        onFailure: (String) -> Unit
    ) {

        // 构建 multipart 请求体
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "file",
                file.name,
                file
                    .asRequestBody("image/*".toMediaTypeOrNull())
            )
            .build()

        // 发起请求
        post("storage/uploadFile", requestBody, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A null exception message is replaced by a fixed text, so onFailure never gets
                // null.
                onError(e.message ?: "网络请求失败", onFailure)
            }

            override fun onResponse(call: Call, response: Response) {
                // Here the try wraps use, the reverse of the other services. An exception raised
                // while closing the response is caught too, along with parse errors and exceptions
                // from onResponse.
                try {
                    response.use {
                        // The TypeToken keeps UploadPicRes as the runtime type argument, so Gson
                        // can fill data with that type.
                        val type = object : TypeToken<ApiResponse<UploadPicRes>>() {}.type
                        val result = parseResponse<UploadPicRes>(response, type)
                        // Unlike the login calls, success is not gated on data, so callers must
                        // check result.data themselves.
                        if (result.code == 0) {
                            onResponse(result)
                        } else {
                            onError(result.msg ?: "网络请求失败", onFailure)
                        }
                    }
                } catch (e: Exception) {
                    onError(e.message ?: "网络请求失败", onFailure)
                }
            }
        })
    }
}
