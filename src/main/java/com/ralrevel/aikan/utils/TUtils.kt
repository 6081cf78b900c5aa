package com.ralrevel.aikan.utils

import android.os.SystemClock
import android.util.Log

/** Logs how long after process start each step was reached. */
object TUtils {
    /**
     * Read once, when this object is first used; every logged time counts from then.
     */
    private val start = SystemClock.elapsedRealtime()

    fun logTime(step: String) {
        Log.i("TUtils", "$step: ${SystemClock.elapsedRealtime() - start} ms")
    }
}
