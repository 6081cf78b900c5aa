/*
 * Waits 500 ms and, if the scope is still active, requests recommended dramas with arguments 1 and
 * 12, which SearchActivityShowRecommendDataCallback handles.
 */
package com.ralrevel.aikan.drama

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.CoroutineScope
import com.bytedance.sdk.djx.DJXSdk

/**
 * SearchActivity.showRecommendData 内启动的协程体。
 */
suspend fun CoroutineScope.showRecommendData(activity: SearchActivity) {
    delay(500)
    if (!isActive) return
    DJXSdk.service().requestAllDramaByRecommend(
        1, 12,
        SearchActivityShowRecommendDataCallback(activity)
    )
}
