package com.ralrevel.aikan.api

import android.content.Context
import com.google.gson.Gson
import com.ralrevel.aikan.dto.ApiResponse
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * Base of the api services: builds the backend URL, adds the login token, posts asynchronously
 * and turns the JSON answer into an ApiResponse. Callbacks run on OkHttp's worker threads, so
 * callers switch to the main thread before touching views.
 */
open class NetworkService(context: Context) {

    companion object {
        /**
         * 后端地址. A setting: the start and the tests point it at the stand-in server on
         * 127.0.0.1. Paths are appended to it, so it ends with "/".
         */
        @JvmStatic
        var baseUrl: String = "https://api.example/"

        const val ACCOUNT_PREFS = "aikan_account_key"
        const val TOKEN_KEY = "aikan_token"

        // The backend checks "Authorization: Bearer <token>" on calls that need a login.
        const val AUTH_HEADER = "Authorization"

        // One client for the whole app, so connections and threads are shared by all services.
        @JvmStatic
        val httpClient: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
        }

        /**
         * Exactly one slash at the join. Example: a base ending in "/" with path "/user/info" or
         * "user/info" gives base plus "user/info".
         */
        @JvmStatic
        fun urlOf(path: String): String = baseUrl.trimEnd('/') + "/" + path.trimStart('/')
    }

    /**
     * Keeps the application context so long-lived services pin no activity. A context without one
     * is used as given.
     */
    private val appContext: Context = context.applicationContext ?: context

    val gson: Gson = Gson()

    protected val client: OkHttpClient
        get() = httpClient

    /**
     * The token saved at login, or null when nobody is logged in. It is read on every request so a
     * login or logout takes effect at once.
     */
    protected fun token(): String? {
        val prefs = appContext.getSharedPreferences(ACCOUNT_PREFS, Context.MODE_PRIVATE)
        val token = prefs.getString(TOKEN_KEY, null)
        // An empty saved token counts as logged out, so no empty Bearer header is sent.
        return if (token.isNullOrEmpty()) null else token
    }

    private fun requestFor(path: String, body: RequestBody): Request.Builder {
        val builder = Request.Builder()
            .url(urlOf(path))
            .post(body)
        val token = token()
        if (token != null) {
            // header replaces rather than adds, so an Authorization entry passed to
            // postHeadersAndBody overrides this one.
            builder.header(AUTH_HEADER, "Bearer $token")
        }
        return builder
    }

    fun post(path: String, body: RequestBody, callback: Callback) {
        // Asynchronous: a network failure reaches callback.onFailure, never the caller of post.
        client.newCall(requestFor(path, body).build()).enqueue(callback)
    }

    /**
     * Like post, with extra headers; a header whose value is null is left out.
     */
    fun postHeadersAndBody(
        path: String,
        body: RequestBody,
        headers: Map<String, String?>,
        callback: Callback
    ) {
        val builder = requestFor(path, body)
        for ((name, value) in headers) {
            if (value != null) {
                builder.header(name, value)
            }
        }
        client.newCall(builder.build()).enqueue(callback)
    }

    /**
     * Reads the body as the envelope type given. An HTTP error or an empty body throws, which the
     * callers' catch turns into onFailure.
     */
    fun <T> parseResponse(response: Response, type: Type): ApiResponse<T> {
        // The body is read before the status check, so it is consumed and closed on both paths. A
        // missing body reads as empty.
        val text = response.body?.string() ?: ""
        if (!response.isSuccessful) {
            throw IOException("服务器错误 ${response.code}")
        }
        if (text.isBlank()) {
            throw IOException("服务器返回为空")
        }
        // Gson returns null for the JSON text "null", which is also treated as an empty answer.
        return gson.fromJson<ApiResponse<T>>(text, type)
            ?: throw IOException("服务器返回为空")
    }
}
