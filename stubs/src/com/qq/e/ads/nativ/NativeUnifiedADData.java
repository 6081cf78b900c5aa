// Stand-in for the GDT (Tencent Youlianghui) ad SDK, which is closed and served by no registry.
// One self-render ad: the app lays out its title and text; bindAdToView watches the container
// for exposure (then a click if StandIn.clickOnShow) and forwards taps on the clickable views.
// Stand-in ads are single-image ads (pattern type 1) without image files or video.
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.StandIn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeUnifiedADData {
    public static final int PATTERN_IMAGE = 1;
    static final long VALID_MILLIS = 30 * 60 * 1000;

    private final int ecpm;
    private final long expiresAt;
    private final List<View> clickViews = new ArrayList<>();
    private final Map<String, Object> extraInfo = new HashMap<>();
    private NativeADEventListenerWithClickInfo eventListener;
    private NativeAdContainer container;
    private boolean exposed;
    private boolean destroyed;

    NativeUnifiedADData(int ecpm, String requestId) {
        this.ecpm = ecpm;
        extraInfo.put("request_id", requestId);
        this.expiresAt = SystemClock.elapsedRealtime() + VALID_MILLIS;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public int getECPM() {
        return ecpm;
    }

    public String getTitle() {
        return "广点通";
    }

    public String getDesc() {
        return "广告 · 广点通";
    }

    public String getIconUrl() {
        return null;
    }

    public List<String> getImgList() {
        return Collections.emptyList();
    }

    public int getAdPatternType() {
        return PATTERN_IMAGE;
    }

    public boolean isValid() {
        return !destroyed && SystemClock.elapsedRealtime() < expiresAt;
    }

    public void setNativeAdEventListener(NativeADEventListenerWithClickInfo l) {
        eventListener = l;
    }

    public void bindAdToView(Activity activity, NativeAdContainer adContainer, FrameLayout.LayoutParams logoParams,
                             List<View> clickableViews, List<View> customClickableViews) {
        if (clickableViews != null) {
            for (View v : clickableViews) {
                if (v == null || clickViews.contains(v)) continue;
                clickViews.add(v);
                v.setOnClickListener(this::click);
            }
        }
        if (adContainer == null || adContainer == container) return;
        container = adContainer;
        if (adContainer.isAttachedToWindow()) {
            expose();
        } else {
            adContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    expose();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    /** There are no image files behind stand-in ads, so the views keep what the app put in them. */
    public void bindImageViews(List<ImageView> imageViews, int defaultImageRes) {
    }

    /** Stand-in ads carry no video, so there is nothing to bind or play. */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
    }

    public void startVideo() {
    }

    public int getVideoCurrentPosition() {
        return 0;
    }

    public void destroy() {
        destroyed = true;
        for (View v : clickViews) v.setOnClickListener(null);
        clickViews.clear();
    }

    private void expose() {
        if (exposed || destroyed) return;
        exposed = true;
        final View clickTarget = !StandIn.clickOnShow ? null : clickViews.isEmpty() ? container : clickViews.get(0);
        StandIn.post(() -> {
            if (eventListener == null) return;
            eventListener.onADExposed();
            if (clickTarget != null) click(clickTarget);
        });
    }

    private void click(View v) {
        if (!destroyed && eventListener != null) eventListener.onADClicked(v);
    }
}
