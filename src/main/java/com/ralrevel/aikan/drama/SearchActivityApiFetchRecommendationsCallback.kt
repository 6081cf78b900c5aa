/*
 * Bridges the drama SDK's callback into a coroutine, because whichever callback runs completes the
 * deferred list of drama titles that a suspended caller awaits.
 */
package com.ralrevel.aikan.drama

import kotlinx.coroutines.CompletableDeferred
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers

/**
 * SearchActivity.apiFetchRecommendations 内的 IDJXCallback。
 */
internal class SearchActivityApiFetchRecommendationsCallback(
    private val recommendationsDeferred: CompletableDeferred<List<String>>,
) : IDJXService.IDJXCallback<List<DJXDrama>> {
    /**
     * A null dataList maps to an empty list, so the awaiting caller gets an empty list instead of
     * a failure.
     */
    override fun onSuccess(dataList: List<DJXDrama>?, other: DJXOthers?) {
        // 成功时的处理
        // 提取标题并完成 Deferred
        val titles = dataList?.map { it.title } ?: emptyList()
        // complete does nothing once the deferred is already completed, so only the first result
        // counts.
        recommendationsDeferred.complete(titles)
    }

    /**
     * Errors are not passed on, and the caller cannot tell them from a success with no dramas.
     */
    override fun onError(error: DJXError) {
        // 失败时的处理
        // 以空列表完成 Deferred
        recommendationsDeferred.complete(emptyList<String>())
    }
}
