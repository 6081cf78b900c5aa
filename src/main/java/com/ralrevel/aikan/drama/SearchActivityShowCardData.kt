package com.ralrevel.aikan.drama

import com.bytedance.sdk.commonsdk.biz.proguard.d6.l0
import com.bytedance.sdk.commonsdk.biz.proguard.d6.w0
import com.bytedance.sdk.commonsdk.biz.proguard.d6.k0
import com.bytedance.sdk.djx.DJXSdk

/**
 * SearchActivity.showCardData 内启动的协程体。
 */
suspend fun k0.showCardData(activity: SearchActivity) {
    w0.a(200)
    if (!l0.b(this)) return
    // Asks for page 1 with 30 items, exactly the minimum the callback needs before it shows the
    // cards.
    DJXSdk.service().requestAllDramaByRecommend(
        1, 30,
        SearchActivityShowCardDataCallback(activity)
    )
}
