/*
 * Waits 200 ms and, if the scope is still active, requests recommended dramas with arguments 1 and
 * 30 for the card callback.
 */
package com.ralrevel.aikan.drama

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.CoroutineScope
import com.bytedance.sdk.djx.DJXSdk

/**
 * SearchActivity.showCardData 内启动的协程体。
 */
suspend fun CoroutineScope.showCardData(activity: SearchActivity) {
    delay(200)
    if (!isActive) return
    DJXSdk.service().requestAllDramaByRecommend(
        1, 30,
        SearchActivityShowCardDataCallback(activity)
    )
}
