// Stand-in for the story (novel) SDK com.bytedance.sdk.nov, which is closed and served by no registry.
// Base of the ad line the reader inserts between paragraphs (INovMiddleLineAdProvider).
package com.bytedance.sdk.nov.api.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.ColorInt

abstract class AbsNovLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    /** Called with the reader's background colour when the line is placed on a page. */
    open fun updateByTheme(@ColorInt currentThemeColor: Int) {}
}
