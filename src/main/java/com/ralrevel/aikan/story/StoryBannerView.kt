/*
 * Banner view handed to the reader SDK: it reports a measured height of 0 and answers every theme
 * change with a long toast showing the colour int.
 */
package com.ralrevel.aikan.story

import android.content.Context
import android.util.AttributeSet
import android.widget.Toast
import androidx.annotation.ColorInt
import com.bytedance.sdk.nov.api.widget.AbsNovBannerView

class StoryBannerView(context: Context, attrs: AttributeSet? = null) : AbsNovBannerView(context, attrs) {
    override var realMeasureHeight: Int = 0

    override fun updateByTheme(@ColorInt currentThemeColor: Int) {
        Toast.makeText(context, "当前主题色：@ColorInt=$currentThemeColor", Toast.LENGTH_LONG).show()
    }
}
