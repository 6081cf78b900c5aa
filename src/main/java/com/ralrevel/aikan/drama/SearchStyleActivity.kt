package com.ralrevel.aikan.drama

import com.ralrevel.aikan.R

/**
 * The search page opened from the "剧场" tab and the draw feed: [SearchActivity]'s behaviour with
 * that tab's grid cell and search icon.
 */
class SearchStyleActivity : SearchActivity() {
    /**
     * Only the look changes. Search history is shared with the parent page.
     */
    override val dramaCellLayout: Int = R.layout.recycler_style_drama
    override val searchIcon: Int = R.drawable.dj_icon_search_style_40
}
