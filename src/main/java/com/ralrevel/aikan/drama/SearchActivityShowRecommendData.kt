package com.ralrevel.aikan.drama

import com.bytedance.sdk.commonsdk.biz.proguard.d6.l0
import com.bytedance.sdk.commonsdk.biz.proguard.d6.w0
import com.bytedance.sdk.commonsdk.biz.proguard.d6.k0
import com.bytedance.sdk.djx.DJXSdk

/**
 * SearchActivity.showRecommendData 内启动的协程体。
 */
suspend fun k0.showRecommendData(activity: SearchActivity) {
    w0.a(500)
    if (!l0.b(this)) return
    // Asks for page 1 with 12 items. Unlike the card request, any count is shown, even zero.
    DJXSdk.service().requestAllDramaByRecommend(
        1, 12,
        SearchActivityShowRecommendDataCallback(activity)
    )
}
