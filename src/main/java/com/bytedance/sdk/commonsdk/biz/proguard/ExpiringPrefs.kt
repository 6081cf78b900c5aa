/*
 * Stores Boolean, Int and String values in one private SharedPreferences file, pairing each key
 * with a Long that holds its absolute expiry time in epoch milliseconds. Every write goes through
 * put, which adds the value and its expiry in one editor before apply. Every read checks alive
 * first and returns the caller's default once that time has passed.
 */
package com.bytedance.sdk.commonsdk.biz.proguard

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import java.util.concurrent.TimeUnit

/** Logs the receiver at debug level. */
fun String.d() {
    Log.d("aikan", this)
}

/**
 * SharedPreferences whose entries expire: each value is stored with its expiry time, and a read
 * after that time gives the default.
 */
class ExpiringPrefs {
    companion object {
        private const val PREFS = "aikan_expiring_prefs"
        /**
         * Suffix for the expiry entry, so key "vip" keeps its expiry under "vip@expires".
         */
        private const val EXPIRES = "@expires"

        private fun prefs(context: Context): SharedPreferences =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

        /**
         * A missing expiry entry reads as 0 and counts as expired. An entry is also expired at
         * exactly its expiry millisecond.
         */
        private fun alive(prefs: SharedPreferences, key: String): Boolean =
            prefs.contains(key) && prefs.getLong(key + EXPIRES, 0L) > System.currentTimeMillis()

        private fun put(context: Context, key: String, duration: Long, unit: TimeUnit, write: SharedPreferences.Editor.() -> Unit) {
            prefs(context).edit().apply {
                write()
                // Example: duration 2 with TimeUnit.HOURS stores now + 7,200,000 ms.
                putLong(key + EXPIRES, System.currentTimeMillis() + unit.toMillis(duration))
            }.apply()
        }

        fun getBoolean(context: Context, key: String, default: Boolean): Boolean =
            prefs(context).let { if (alive(it, key)) it.getBoolean(key, default) else default }

        fun getInt(context: Context, key: String, default: Int): Int =
            prefs(context).let { if (alive(it, key)) it.getInt(key, default) else default }

        fun getString(context: Context, key: String, default: String): String =
            prefs(context).let { if (alive(it, key)) it.getString(key, default) ?: default else default }

        fun putBoolean(context: Context, key: String, value: Boolean, duration: Long, unit: TimeUnit) =
            put(context, key, duration, unit) { putBoolean(key, value) }

        fun putInt(context: Context, key: String, value: Int, duration: Long, unit: TimeUnit) =
            put(context, key, duration, unit) { putInt(key, value) }

        fun putString(context: Context, key: String, value: String, duration: Long, unit: TimeUnit) =
            put(context, key, duration, unit) { putString(key, value) }
    }
}
