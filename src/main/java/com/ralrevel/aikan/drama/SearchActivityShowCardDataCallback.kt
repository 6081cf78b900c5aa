/*
 * Takes recommended dramas and, when at least 30 arrive, shows the default scroll view and splits
 * them in turn into new hot, score and play lists, which go to their three adapters. A shorter or
 * null result hides that view instead.
 */
package com.ralrevel.aikan.drama

import android.view.View
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers

/**
 * SearchActivity.showCardData 内的 IDJXCallback。
 */
internal class SearchActivityShowCardDataCallback(
    private val activity: SearchActivity,
) : IDJXService.IDJXCallback<List<DJXDrama>> {
    /**
     * Errors are ignored, so the scroll view and adapters stay as they were.
     */
    override fun onError(error: DJXError) {
    }
    override fun onSuccess(dataList: List<DJXDrama>?, others: DJXOthers?) {
        var index = 0
        // Only the size check matters here. For example, 29 items are hidden just like none, and
        // 31 items are all split, so the hot list gets 11.
        if (dataList != null && dataList.isNotEmpty() && dataList.size >= 30) {
            activity.defaultScrollView.visibility = View.VISIBLE
            // New lists replace the old ones instead of clearing them, so lists passed to adapters
            // earlier are never changed here.
            activity.tempDataHotSearch = ArrayList<DJXDrama>()
            activity.tempDataScoreSearch = ArrayList<DJXDrama>()
            activity.tempDataPlaySearch = ArrayList<DJXDrama>()
            // 按顺序轮流分配到热搜、评分、播放三个列表
            for (djxDrama in dataList){
                // index++ % 3 + 1 cycles 1, 2, 3. Items 0, 3, 6… go to hot, 1, 4, 7… to score, and 2,
                // 5, 8… to play, so 30 items give 10 each.
                when ( index++ % 3 + 1 ) {
                    1 -> activity.tempDataHotSearch.add(djxDrama)
                    2 -> activity.tempDataScoreSearch.add(djxDrama)
                    3 -> activity.tempDataPlaySearch.add(djxDrama)
                }
            }
            activity.hotSearchAdapter.setUpdate(activity.tempDataHotSearch)
            activity.scoreSearchAdapter.setUpdate(activity.tempDataScoreSearch)
            activity.playSearchAdapter.setUpdate(activity.tempDataPlaySearch)
        } else {
            activity.defaultScrollView.visibility = View.GONE
        }
    }


}
