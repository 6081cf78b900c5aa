/*
 * Loads a KS draw ad through the KS load manager and later displays whatever ad the factory has
 * cached for a position id. Load results go to a listener that wraps this service. Showing puts
 * the ad's draw view into the caller's container and resets the position's session. It then sends
 * the KS bidding win price when the cached entry is a bid, and reports the impression with the
 * device's Android ID.
 */
package com.evvanor.adsdk.service;

import ad.AdProvider;
import ad.AdServiceBase;
import ad.AdServiceFactory;
import ad.KsDrawAdListener;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.KsSdkManager;
import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdReporter;
import com.evvanor.adsdk.dto.AdCacheObject;
import com.evvanor.adsdk.util.AdUtil;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.evvanor.adsdk.dto.NativeViewConfig;

import java.util.concurrent.CountDownLatch;

/**
 * Draw-ad source for the KS platform (native express slot): loads a draw ad, and shows the cached
 * one in the caller's view group; bidding loss reports do nothing.
 */
public class KSDrawAdService extends AdServiceBase implements AdProvider {
    /**
     * Slot type code passed both to the bidding win report and to the show report, so both records
     * carry the same type.
     */
    public static final int drawType = com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdSlotType.NATIVEEXPRESSAD.code;

    /**
     * Kept from shrinking; it is built once per instance around this service and reused by every
     * load2 call.
     */
    @Keep
    private KsLoadManager.DrawAdListener mDrawAdListener = new KsDrawAdListener(this);
    public EAADListener adListener;
    // 请求广告
    @Override
    public final void load2() {
        // The scene is built from the inherited posId, so posId must be set before load2 runs.
        KsScene scene = KsSdkManager.createSceneBuilder(posId).build();
        KsSdkManager.getLoadManager().loadDrawAd(scene, mDrawAdListener);
    }
    public KSDrawAdService() {
    }
    /**
     * Only the listener is stored here; every other argument goes to the base class unchanged.
     */
    public KSDrawAdService(String channelType, String channelTypeName, long requestTimeOutTime, int timeoutPlatformPosition, int adPlatformPosition, Context activity, ViewGroup adContainer, CountDownLatch latch, EAADListener adListener) {
        super(channelType, channelTypeName, requestTimeOutTime, timeoutPlatformPosition, adPlatformPosition, activity, adContainer, latch);
        this.adListener = adListener;
    }
    @Override
    public final void onReport(Object adObject , int channelIndex, int adType,int requestType,String posId) {

    }
    @Override
    public final void show(Context activity, ViewGroup adContainer, String posId,  EAADListener adListener, NativeViewConfig nativeViewConfig) {
        AdCacheObject cached = AdServiceFactory.getCachedAd(posId);
        // With no cached ad for posId, or no container, the call returns silently, so nothing is
        // shown or reported.
        if (cached == null || adContainer == null) {
            return;
        }
        // The entry cached for posId must hold a KsDrawAd; any other ad type here throws
        // ClassCastException.
        KsDrawAd drawAd = (KsDrawAd) cached.getAdObject();
        // Clearing first makes the draw view the container's only child.
        adContainer.removeAllViews();
        adContainer.addView(drawAd.getDrawView(activity));
        resetSession(posId);
        AdUtil.doKsAfterShowAd(drawAd, cached, posId, drawType);
        AdReporter.reportShow(drawType, 2, cached.getCpm(), cached.getPosId(), cached.getSelfPosId(), AdUtil.getAndroidID(activity), cached.getShowId());
    }

}
