package com.ralrevel.aikan.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A ViewPager that ignores swipes: pages change only through the bottom tabs. */
class NoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    /**
     * Never intercepting leaves every touch to the child pages.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false

    /**
     * Swipes on the pager itself are ignored.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean = false

    override fun setCurrentItem(item: Int) {
        // Every page change jumps directly, with no smooth scroll.
        super.setCurrentItem(item, false)
    }
}
