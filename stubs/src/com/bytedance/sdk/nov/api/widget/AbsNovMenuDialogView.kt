// Stand-in for the story (novel) SDK com.bytedance.sdk.nov, which is closed and served by no registry.
// Base of the app's custom reader menu panel; the reader reports when the panel shows and hides.
package com.bytedance.sdk.nov.api.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.ColorInt

abstract class AbsNovMenuDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    abstract fun onMenuDialogShow()

    abstract fun onMenuDialogHide()

    abstract fun updateByTheme(@ColorInt currentThemeColor: Int)
}
