/*
 * Gives each log level a tagged and an untagged form; the untagged form passes EMPTY_MSG as the
 * tag, and every tag is built as PREFIX, an underscore, then the tag.
 */
package com.ralrevel.aikan.utils

import android.util.Log

object DemoLog {
    private val EMPTY_MSG = ""
    private val PREFIX = "DEMO"

    fun d(msg: String?) {
        return d(EMPTY_MSG, msg)
    }

    fun e(msg: String?, e: Throwable? = null) {
        return e(EMPTY_MSG, msg, e)
    }

    fun i(msg: String?) {
        return i(EMPTY_MSG, msg)
    }

    fun v(msg: String?) {
        return v(EMPTY_MSG, msg)
    }

    fun w(msg: String?) {
        return w(EMPTY_MSG, msg)
    }

    // Only verbose messages are written to the log; the other levels build the tag and output nothing.
    fun d(tag: String, msg: String?) {
        val logTag = "${PREFIX}_$tag"
    }

    fun e(tag: String, msg: String?, e: Throwable? = null) {
        val logTag = "${PREFIX}_$tag"
    }

    fun i(tag: String, msg: String?) {
        val logTag = "${PREFIX}_$tag"
    }

    fun v(tag: String, msg: String?) {
        // A null message is handed to the platform logger as EMPTY_MSG, so it always receives a
        // non-null string.
        Log.v("${PREFIX}_$tag", msg ?: EMPTY_MSG)
    }

    fun w(tag: String, msg: String?) {
        val logTag = "${PREFIX}_$tag"
    }
}
