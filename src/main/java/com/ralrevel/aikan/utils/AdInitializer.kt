/*
 * Decides whether ads may start, based on the time since the first call, which is kept in shared
 * preferences.
 */
package com.ralrevel.aikan.utils

import android.content.Context
import java.util.concurrent.TimeUnit

object AdInitializer {
    private const val PREF_NAME = "app_prefs"
    private const val KEY_FIRST_LAUNCH_TIME = "first_launch_time"
    private val THRESHOLD_TIME_MINUTES = 5L

    fun initializeAdIfAllowed(context: Context): Boolean {
        val sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // -1 marks an unset time; the very first call stores the current time, so it always
        // returns false.
        var firstLaunchTime = sharedPreferences.getLong(KEY_FIRST_LAUNCH_TIME, -1)

        // 如果首次启动时间尚未设置，则设置它
        if (firstLaunchTime == -1L) {
            firstLaunchTime = System.currentTimeMillis()
            sharedPreferences.edit().putLong(KEY_FIRST_LAUNCH_TIME, firstLaunchTime).apply()
        }

        // 检查是否已经超过 5 分钟
        val currentTime = System.currentTimeMillis()
        // toMinutes truncates: 4 min 59 s after the first call gives 4 and false, 5 min gives
        // true; a clock set back gives a negative value and false.
        val elapsedMinutes = TimeUnit.MILLISECONDS.toMinutes(currentTime - firstLaunchTime)

        return elapsedMinutes >= THRESHOLD_TIME_MINUTES
    }
}
