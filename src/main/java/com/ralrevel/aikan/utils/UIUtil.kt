/*
 * Converts dp to whole pixels at system density; the added 0.5 rounds.
 */
package com.ralrevel.aikan.utils

import android.content.res.Resources

object UIUtil {
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
