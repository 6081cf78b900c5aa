package com.ralrevel.aikan.dto.res

/**
 * Remote ad switches copied into AdConstants at start. Defaults match AdConstants' own defaults,
 * so a field the backend leaves out changes nothing.
 */
data class InitPlayRes(
    val rewardAdMore: Int = 10,
    val rewardAdFree: Int = 20,
    val bannerAdRefresh: Int = 30000,
    val rewardAdMoreSpecial: Int = 0,
    val fullscreenAdTab: Boolean = false,
    val splashAdTab: Boolean = false,
    val nativeAdTab: Boolean = false,
    val rewardAdTabCsj: Boolean = false,
    val rewardAdTabOnlyCsj: Boolean = false,
    val rewardAdTab: Boolean = false,
    val showRewardAdDialog: Boolean = false,
    val insertAdTab: Boolean = false,
    val bannerAdTabDialog: Boolean = false,
    val bannerAdTab: Boolean = false,
    val drawInsertAdTab: Boolean = false,
    val insertAdOption: String = "4,8,12,16,20,24,28,32,36,40,44,48,52,56,60,64,68,72,76,80,84,88,92,96,100,104,108",
    val csjAdPosition: String = "YOUR_CSJ_AD_POSITION_ID"
)
