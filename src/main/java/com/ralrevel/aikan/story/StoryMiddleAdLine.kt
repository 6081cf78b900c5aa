package com.ralrevel.aikan.story

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.ColorInt
import com.bytedance.sdk.nov.api.widget.AbsNovLineView
import com.ralrevel.aikan.R

/**
 * Ad line the reader inserts between paragraphs. The texts are set by the provider before the
 * reader places the line.
 */
class StoryMiddleAdLine(context: Context) : AbsNovLineView(context) {
    private val titleView: TextView
    private val descView: TextView
    private val fromView: TextView
    private val actionView: Button

    init {
        // Inflated into this view itself, so the lookups below search its own children.
        View.inflate(context, R.layout.story_view_middle_ad_line, this)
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
     * Texts take a colour that reads on the reader's background: light on the dark (night)
     * theme, dark otherwise.
     */
    override fun updateByTheme(@ColorInt currentThemeColor: Int) {
        // Uses the page's rule, so an ad line and an ad page look the same. The source and button
        // keep their layout colours.
        val color = StoryMiddleAdPage.textColorFor(currentThemeColor)
        titleView.setTextColor(color)
        descView.setTextColor(color)
    }
}
