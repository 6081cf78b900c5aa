// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// The host decides how a locked episode is unlocked: the SDK calls unlockFlowStart, the host
// answers through UnlockCallback.onConfirm, and the SDK reports the outcome in unlockFlowEnd.
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;

import java.util.Map;

public interface IDJXDramaUnlockListener {

    interface UnlockCallback {
        void onConfirm(DJXDramaUnlockInfo info);
    }

    /** Handed to showCustomAd; only custom-ad modes use it, and MODE_COMMON is not one. */
    interface CustomAdCallback {
    }

    enum UnlockErrorStatus {
        /** The host answered with cancel set. */
        UNLOCK_CANCELED,
        /** The answer named another drama or no episodes. */
        UNLOCK_INFO_INVALID
    }

    /** Only custom-ad modes call this. */
    default void showCustomAd(DJXDrama drama, CustomAdCallback callback) {
    }

    /** map: drama_id (Long), index (Integer, the locked episode asked for). */
    void unlockFlowStart(DJXDrama drama, UnlockCallback callback, Map<String, Object> map);

    /** errCode is null when the episodes were unlocked. */
    void unlockFlowEnd(DJXDrama drama, UnlockErrorStatus errCode, Map<String, Object> map);
}
