package com.ralrevel.aikan.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.ralrevel.aikan.App

/** The app's package, version, channel and device identifiers. */
object PackageUtil {

    /**
     * Always the same channel; nothing here reads it from the build or the manifest.
     */
    private const val CHANNEL = "default"

    fun getChannel(): String = CHANNEL

    fun getAppPackageName(): String = App.instance.packageName

    /** The numeric version code, as text. */
    fun getAppVersionCode(): String = versionCode(App.instance).toString()

    /** The installed versionCode, as the manifest declares it; longVersionCode needs Android 9. */
    fun versionCode(context: Context): Long {
        // Flags 0 asks for no extra package details; the version fields are filled either way.
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // Below Android 9 only the int field exists. Both branches give the same number for codes
        // that fit in an int.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            info.longVersionCode
        } else {
            @Suppress("DEPRECATION")
            info.versionCode.toLong()
        }
    }

    /** The IMEI where the system still hands it out; empty when it refuses (Android 10 and later). */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getDeviceIMEI(): String {
        return try {
            val manager = App.instance.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // The imei accessor needs Android 8, so older devices also get empty text. A refusal
            // that throws, such as a SecurityException, lands in the catch and gives empty text
            // too.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) manager.imei ?: "" else ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Null from the settings provider becomes empty text, so callers never see null.
     */
    @SuppressLint("HardwareIds")
    fun getAndroidID(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** Starts the launcher activity in a fresh task, so everything is read again from the start. */
    fun restartApp(context: Context) {
        // A package with no launcher activity has no launch intent, and then nothing happens.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        // CLEAR_TASK takes effect only together with NEW_TASK, and NEW_TASK lets a non-activity
        // context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }
}
