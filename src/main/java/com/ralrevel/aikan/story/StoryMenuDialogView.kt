/*
 * Menu dialog view for the reader SDK that reacts only with short toasts: one when the panel is
 * shown, one when it is hidden and one on each theme change.
 */
package com.ralrevel.aikan.story

import android.content.Context
import android.widget.Toast
import androidx.annotation.ColorInt
import com.bytedance.sdk.nov.api.widget.AbsNovMenuDialogView

class StoryMenuDialogView(context: Context) : AbsNovMenuDialogView(context) {

    override fun onMenuDialogShow() {
        Toast.makeText(context, "面板展示", Toast.LENGTH_SHORT).show()
    }

    override fun onMenuDialogHide() {
        Toast.makeText(context, "面板隐藏", Toast.LENGTH_SHORT).show()
    }

    override fun updateByTheme(@ColorInt currentThemeColor: Int) {
        Toast.makeText(context, "主题变化", Toast.LENGTH_SHORT).show()
    }
}
