package com.ralrevel.aikan.story

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.bytedance.sdk.nov.api.widget.AbsNovPageView
import com.ralrevel.aikan.R

/**
 * Whole ad page the reader shows between content pages. The texts are set by the provider before
 * the reader shows the page.
 */
class StoryMiddleAdPage(context: Context) : AbsNovPageView(context) {
    companion object {
        /** Light text on a dark background, dark text on a light one. */
        @ColorInt
        fun textColorFor(@ColorInt background: Int): Int {
            // Integer form of 0.299 R + 0.587 G + 0.114 B, from 0 to 255. Pure blue gives
            // 255*114/1000 = 29, so light text. White gives 255, so dark text. A grey of exactly
            // 128 gets dark text.
            val luminance = (Color.red(background) * 299 + Color.green(background) * 587 + Color.blue(background) * 114) / 1000
            return if (luminance < 128) 0xFFCCCCCC.toInt() else 0xFF222222.toInt()
        }
    }

    private val contentView: LinearLayout
    private val titleView: TextView
    private val descView: TextView
    private val fromView: TextView
    private val actionView: Button

    init {
        View.inflate(context, R.layout.story_view_middle_ad_page, this)
        contentView = findViewById(R.id.ll_ad_content)
        titleView = findViewById(R.id.tv_ad_title)
        descView = findViewById(R.id.tv_ad_desc)
        fromView = findViewById(R.id.tv_ad_from)
        actionView = findViewById(R.id.btn_ad_action)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setDesc(desc: String) {
        descView.text = desc
    }

    fun setAdFrom(from: String) {
        fromView.text = from
    }

    fun setActionText(text: String) {
        actionView.text = text
    }

    /**
     * Centres the content block in the page and its lines within the block.
     */
    fun setContentToCenter() {
        contentView.gravity = Gravity.CENTER_HORIZONTAL
        // Assumes ll_ad_content sits directly in a FrameLayout; any other parent makes this cast
        // throw.
        val params = contentView.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.CENTER
        // Setting the params again requests a layout pass, so the new gravity takes effect.
        contentView.layoutParams = params
        titleView.gravity = Gravity.CENTER
        descView.gravity = Gravity.CENTER
    }

    override fun updateByTheme(@ColorInt currentThemeColor: Int) {
        // Only the title and description follow the theme; the source and button keep their layout
        // colours.
        val color = textColorFor(currentThemeColor)
        titleView.setTextColor(color)
        descView.setTextColor(color)
    }
}
