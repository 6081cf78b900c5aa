/*
 * Handles search results by storing them in the activity's searchResult list, showing them in the
 * text search adapter and, when the flag is set, calling doSearchBack. Failures show a toast and
 * write a log line.
 */
package com.ralrevel.aikan.drama

import android.widget.Toast
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.ralrevel.aikan.utils.DemoLog

import java.util.ArrayList

/**
 * SearchActivity.startSearch 内的 IDJXCallback。
 */
internal class SearchActivityStartSearchCallback(
    private val activity: SearchActivity,
    private val doSearchBackFlag: Boolean,
) : IDJXService.IDJXCallback<List<DJXDrama>> {
    override fun onSuccess(dataList: List<DJXDrama>?, others: DJXOthers?) {
        // Null becomes an empty list, so the old results are still cleared and the adapter is
        // updated.
        val dataList = dataList ?: ArrayList<DJXDrama>()
        activity.searchResult.clear()
        activity.searchResult.addAll(dataList)
        activity.textSearchAdapter.updateData(dataList)
        if (doSearchBackFlag) {
            activity.doSearchBack()
        }
    }

    /**
     * On error, searchResult and the adapter keep their earlier contents.
     */
    override fun onError(error: DJXError) {
        Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show()
        DemoLog.d("SearchActivity", "request failed, code = $error")
    }


}
