// Stand-in for the story (novel) SDK com.bytedance.sdk.nov, which is closed and served by no registry.
// The app's side of the chapter unlock flow: the reader reports start and end, and asks for a custom ad.
package com.bytedance.sdk.nov.api.iface;

import com.bytedance.sdk.nov.api.NovRewardAdResult;
import com.bytedance.sdk.nov.api.model.NovPage;
import com.bytedance.sdk.nov.api.model.NovStory;

public interface INovUnlockListener {
    /** Why an unlock ended without success. */
    enum UnlockErrorStatus {
        /** The custom reward ad reported an invalid reward. */
        REWARD_INVALID
    }

    /** Handed to the app in custom ad mode; the app reports the ad's show and reward through it. */
    interface CustomAdCallback {
        void onShow(String adId);

        void onRewardVerify(NovRewardAdResult result);
    }

    void onShowCustomAd(CustomAdCallback callback);

    void onUnlockStart(NovStory storyInfo, NovPage pageInfo);

    void onUnlockEnd(boolean isSuccess, UnlockErrorStatus status, NovStory storyInfo, NovPage pageInfo);
}
