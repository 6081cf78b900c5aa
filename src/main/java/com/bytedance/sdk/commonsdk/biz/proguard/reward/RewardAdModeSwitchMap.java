/*
 * Lookup table indexed by NovRewardAdMode ordinal: MODE_SDK maps to 1, MODE_CUSTOM to 2, and any
 * other constant to 0.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.reward;

import com.bytedance.sdk.nov.api.params.NovReaderConfig;

// Maps reward ad modes to switch case indices
public final class RewardAdModeSwitchMap {
    public static final int[] NOV_REWARD_AD_MODE = new int[NovReaderConfig.NovRewardAdMode.values().length];

    static {
        NOV_REWARD_AD_MODE[NovReaderConfig.NovRewardAdMode.MODE_SDK.ordinal()] = 1;
        NOV_REWARD_AD_MODE[NovReaderConfig.NovRewardAdMode.MODE_CUSTOM.ordinal()] = 2;
    }
}
