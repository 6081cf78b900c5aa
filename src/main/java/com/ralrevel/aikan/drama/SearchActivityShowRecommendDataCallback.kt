/*
 * Copies the recommended dramas into a new activity list and gives it to the no-search adapter
 * without the flag. Errors and null results change nothing.
 */
package com.ralrevel.aikan.drama

import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers

import java.util.ArrayList

/**
 * SearchActivity.showRecommendData 内的 IDJXCallback。
 */
internal class SearchActivityShowRecommendDataCallback(
    private val activity: SearchActivity,
) : IDJXService.IDJXCallback<List<DJXDrama>> {
    override fun onError(error: DJXError) {
    }
    override fun onSuccess(dataList: List<DJXDrama>?, others: DJXOthers?) {
        if (dataList != null) {
            // Each call builds a fresh list, so earlier recommendations are replaced rather than
            // added to, even when the result is empty.
            activity.showRecommendTempData = ArrayList<DJXDrama>()
            activity.showRecommendTempData.addAll(dataList)
            activity.noSearchAdapter.setUpdate(activity.showRecommendTempData,false)
        }
    }


}
