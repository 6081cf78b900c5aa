// Stand-in for the GDT (Tencent Youlianghui) ad SDK, which is closed and served by no registry.
// A reusable reward-video loader: each loadAD loads one ad (or no-fill); showAD plays it once,
// running show, exposure, click (if StandIn.clickOnShow), reward, complete and close.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.StandIn;
import com.qq.e.comm.listeners.NegativeFeedbackListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private NegativeFeedbackListener feedbackListener;
    private ServerSideVerificationOptions verificationOptions;
    private int ecpm = -1;
    private boolean loaded;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setNegativeFeedbackListener(NegativeFeedbackListener l) {
        feedbackListener = l;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        verificationOptions = options;
    }

    public void loadAD() {
        final boolean fill = !StandIn.noFill;
        final int price = StandIn.ecpm;
        StandIn.post(() -> {
            if (!fill) {
                listener.onError(StandIn.noFillError(posId));
                return;
            }
            ecpm = price;
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    /** Plays the loaded ad once; another show needs another loadAD. */
    public void showAD() {
        if (!loaded) return;
        loaded = false;
        final boolean click = StandIn.clickOnShow;
        StandIn.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            if (click) listener.onADClick();
            listener.onReward(rewardInfo());
            listener.onVideoComplete();
            listener.onADClose();
        });
    }

    private Map<String, Object> rewardInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("transId", UUID.randomUUID().toString());
        if (verificationOptions != null) {
            map.put("userId", verificationOptions.getUserId());
            map.put("customData", verificationOptions.getCustomData());
        }
        return map;
    }

    public int getECPM() {
        return ecpm;
    }
}
