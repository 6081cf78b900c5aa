/*
 * Locker view for the reader SDK with no unlock button and a fixed height of 400 dp, converted to
 * pixels for the device density; each theme change shows a toast with the colour.
 */
package com.ralrevel.aikan.story

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.annotation.ColorInt
import com.bytedance.sdk.nov.api.widget.AbsNovLockerView
import com.ralrevel.aikan.utils.UIUtil

class StoryLockerView(context: Context) : AbsNovLockerView(context) {
    override var unlockButton: View? = null

    override var realMeasureHeight: Int = UIUtil.dp2px(400f)

    override fun updateByTheme(@ColorInt currentThemeColor: Int) {
        Toast.makeText(context, "当前主题色：@ColorInt=$currentThemeColor", Toast.LENGTH_LONG).show()
    }
}
