/*
 * Runs a search after a 500 ms pause unless the coroutine was cancelled. An empty term brings back
 * the default, recommended and history sections and shows history on the main thread. Any other
 * term shows the searching layout and asks the SDK for matching dramas with arguments 1 and 8.
 */
package com.ralrevel.aikan.drama

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import com.bytedance.sdk.djx.DJXSdk

/**
 * SearchActivity.startSearch 内启动的协程体。
 */
suspend fun CoroutineScope.startSearch(activity: SearchActivity, searchParam: String, doSearchBackFlag: Boolean) {
    delay(500)
    if (!isActive) return
    // Only the exact empty string counts, so a term of spaces is still searched.
    if (searchParam=="") {
        activity.searchingLinearLayout.visibility = View.GONE
        activity.defaultScrollView.visibility = View.VISIBLE
        activity.recommendedLinearLayout.visibility = View.VISIBLE
        activity.historyLinearLayout.visibility = View.VISIBLE
        withContext(Dispatchers.Main) {
            activity.startSearchHistory()
        }
    } else {
        activity.searchingLinearLayout.visibility = View.VISIBLE
        activity.defaultScrollView.visibility = View.GONE
        activity.recommendedLinearLayout.visibility = View.GONE
        activity.historyLinearLayout.visibility = View.GONE
        // If the SDK has not started, the searching layout stays visible and no request is made.
        if (DJXSdk.isStartSuccess()) {
            DJXSdk.service().searchDrama(
                searchParam, true, 1, 8,
                SearchActivityStartSearchCallback(activity, doSearchBackFlag)
            )
        }
    }
}
