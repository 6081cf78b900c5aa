// Stand-in for the story (novel) SDK com.bytedance.sdk.nov, which is closed and served by no registry.
// Base of the app's reader banner. Kotlin, so that the app's `override var realMeasureHeight` compiles
// (a Kotlin property cannot override Java getters/setters).
package com.bytedance.sdk.nov.api.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.ColorInt

abstract class AbsNovBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    /** Height in px the reader gives the banner; 0 or less lets the banner wrap its content. */
    open var realMeasureHeight: Int = 0

    /** Called with the reader's background colour when the banner is shown and on each theme change. */
    abstract fun updateByTheme(@ColorInt currentThemeColor: Int)
}
