package com.bytedance.sdk.commonsdk.biz.proguard.reward;

import com.bytedance.sdk.nov.api.params.NovReaderConfig;

// Maps reward ad modes to switch case indices
public final class RewardAdModeSwitchMap {
    /**
     * Indexed by enum ordinal. Modes not set below keep 0, which matches no case label, so a
     * switch on them takes its default branch.
     */
    public static final int[] $SwitchMap$com$bytedance$sdk$nov$api$params$NovReaderConfig$NovRewardAdMode = new int[NovReaderConfig.NovRewardAdMode.values().length];

    static {
        // Case labels start at 1 because 0 is reserved for unmapped constants.
        $SwitchMap$com$bytedance$sdk$nov$api$params$NovReaderConfig$NovRewardAdMode[NovReaderConfig.NovRewardAdMode.MODE_SDK.ordinal()] = 1;
        $SwitchMap$com$bytedance$sdk$nov$api$params$NovReaderConfig$NovRewardAdMode[NovReaderConfig.NovRewardAdMode.MODE_CUSTOM.ordinal()] = 2;
    }
}
