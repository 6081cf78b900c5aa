/*
 * Holds a fixed list of chosen JSON objects and, when run, passes it to the activity's search
 * adapter through updateData.
 */
package com.ralrevel.aikan.drama

import org.json.JSONObject

/**
 * showRandomRecommendations 内的 Runnable。
 */
internal class SearchActivityShowRandomRecommendationsRunnable(
    private val activity: SearchActivity,
    private val chosen: List<JSONObject>,
) : Runnable {
    override fun run() {
        activity.searchAdapter.updateData(chosen)
    }
}
