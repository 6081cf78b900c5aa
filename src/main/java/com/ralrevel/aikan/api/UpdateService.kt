package com.ralrevel.aikan.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import com.google.gson.reflect.TypeToken
import com.ralrevel.aikan.dto.ApiResponse
import com.ralrevel.aikan.dto.req.UpdateReqDTO
import com.ralrevel.aikan.dto.res.UpdateRes
import com.ralrevel.aikan.utils.PackageUtil
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Asks the backend for the latest version and, when the user agrees, downloads the APK and hands
 * it to the system installer through the app's FileProvider.
 */
class UpdateService(val context: Context) : NetworkService(context) {

    companion object {
        const val APK_MIME = "application/vnd.android.package-archive"
        /**
         * A fixed name, so each download replaces the previous one.
         */
        const val APK_NAME = "aikan_update.apk"
    }

    /**
     * OkHttp answers on its own threads, so the check callbacks are posted here.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The versionCode of the installed app, as the manifest declares it.
     */
    fun currentVersionCode(): Long {
        return try {
            PackageUtil.versionCode(context)
        } catch (e: Exception) {
            // An unreadable version counts as 0, so any offered versionCode above 0 is treated as
            // newer.
            0L
        }
    }

    /**
     * Both callbacks run on the main thread. onUpdate is called only when the backend offers a
     * version newer than the installed one; a failed request counts as "no update".
     */
    fun checkForUpdate(onUpdate: (UpdateRes) -> Unit, onNoUpdate: () -> Unit) {
        val current = currentVersionCode()
        val json = gson.toJson(UpdateReqDTO(versionCode = current, packageName = context.packageName))
        val requestBody = json.toRequestBody("application/json".toMediaTypeOrNull())

        post("app/checkUpdate", requestBody, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.d("UpdateService", "checkForUpdate failed: ${e.message}")
                mainHandler.post { onNoUpdate() }
            }

            override fun onResponse(call: Call, response: Response) {
                val update: UpdateRes? = try {
                    val type = object : TypeToken<ApiResponse<UpdateRes>>() {}.type
                    val result = response.use { parseResponse<UpdateRes>(it, type) }
                    // A non-zero code is handled like a failed request, meaning no update.
                    if (result.code == 0) result.data else null
                } catch (e: Exception) {
                    Log.d("UpdateService", "checkForUpdate error: ${e.message}")
                    null
                }
                // The version is compared here too, so an answer for an older or the same
                // version never shows the dialog.
                if (update != null && update.versionCode > current && update.downloadUrl.isNotEmpty()) {
                    mainHandler.post { onUpdate(update) }
                } else {
                    mainHandler.post { onNoUpdate() }
                }
            }
        })
    }

    /**
     * Downloads url into the app's own files and starts the installer on it. The folder is the
     * one res/xml/file_paths.xml shares.
     */
    fun downloadNewVersion(url: String, activity: Activity) {
        // getExternalFilesDir returns null when shared storage is unavailable. The cache fallback
        // reaches the installer only if file_paths.xml shares it too. Otherwise getUriForFile
        // throws and installApk shows its toast.
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?: File(activity.cacheDir, "download")
        val request = Request.Builder().url(url).get().build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                showToast(activity, "下载失败：${e.message ?: "网络请求异常"}")
            }

            override fun onResponse(call: Call, response: Response) {
                val apk = try {
                    // Runs on OkHttp's thread, so the file is written off the main thread. Any
                    // failure becomes a toast.
                    response.use { saveApk(it, dir) }
                } catch (e: Exception) {
                    showToast(activity, "下载失败：${e.message ?: "文件写入失败"}")
                    return
                }
                activity.runOnUiThread { installApk(activity, apk) }
            }
        })
    }

    private fun saveApk(response: Response, dir: File): File {
        if (!response.isSuccessful) {
            throw IOException("服务器错误 ${response.code}")
        }
        val body = response.body ?: throw IOException("文件为空")
        if (!dir.exists() && !dir.mkdirs()) {
            throw IOException("无法创建目录")
        }
        // Written to a temporary name first, so a broken download never looks like a whole APK.
        val part = File(dir, "$APK_NAME.part")
        body.byteStream().use { input ->
            part.outputStream().use { output -> input.copyTo(output) }
        }
        val apk = File(dir, APK_NAME)
        // What renameTo does with an existing target depends on the platform, so the old APK is
        // removed first.
        if (apk.exists()) {
            apk.delete()
        }
        if (!part.renameTo(apk)) {
            throw IOException("文件写入失败")
        }
        return apk
    }

    private fun installApk(activity: Activity, apk: File) {
        // A page closed during the download gets no installer.
        if (activity.isFinishing) {
            return
        }
        try {
            // The authority must match the provider declared in the manifest as
            // "<package>.fileprovider", or this throws.
            val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", apk)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, APK_MIME)
            // The read grant lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (e: Exception) {
            // This also catches a file outside the shared paths, or a device with no app for this
            // type.
            Log.d("UpdateService", "install failed: ${e.message}")
            Toast.makeText(activity, "无法打开安装程序", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showToast(activity: Activity, text: String) {
        activity.runOnUiThread {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
        }
    }
}
