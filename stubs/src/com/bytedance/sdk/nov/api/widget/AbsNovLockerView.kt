// Stand-in for the story (novel) SDK com.bytedance.sdk.nov, which is closed and served by no registry.
// Base of the app's chapter locker. The reader starts the unlock flow when unlockButton is clicked
// (the whole locker when it is null). Kotlin, so that the app's `override var` properties compile.
package com.bytedance.sdk.nov.api.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt

abstract class AbsNovLockerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    open var unlockButton: View? = null

    /** Height in px the reader gives the locker; 0 or less lets it wrap its content. */
    open var realMeasureHeight: Int = 0

    abstract fun updateByTheme(@ColorInt currentThemeColor: Int)
}
