/*
 * Shared load and show logic for the ad facades: each method first asks AdServiceFactory for a
 * cached AdCacheObject under posId and lets that result pick the path. Load calls start a request
 * only when nothing is cached, so repeat calls for a cached position do nothing. Show calls replay
 * a cached entry through fetchAd, using the entry's own type and platform. Exceptions are caught
 * inside every method, so callers never see a failure thrown from here.
 */
package com.evvanor.adsdk.facade;

import ad.AdServiceFactory;

import android.content.Context;
import android.view.ViewGroup;

import com.evvanor.adsdk.dto.AdCacheObject;
import com.evvanor.adsdk.dto.NativeViewConfig;
import com.evvanor.adsdk.service.EAADListener;

public class EAAdvertBase {
    /***
     * 加载广告 会自动判断是否需要重新加载
     *
     * @param context
     * @param viewGroup
     * @param posId
     * @param adType     k.BANNERAD
     */
    public void loadAdvert(Context context, ViewGroup viewGroup, String posId, int adType, NativeViewConfig nativeViewConfig) {
        try {
            // A non-null entry means an ad is already held for posId, so no new request is made
            // and the held one stays for showAd.
            AdCacheObject adCacheObject = AdServiceFactory.getCachedAd(posId);
            if (adCacheObject == null) {
                AdServiceFactory.loadAdWithoutListener(context, viewGroup, posId, adType, nativeViewConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 加载广告 会自动判断是否需要重新加载
     *
     * @param context
     * @param viewGroup
     * @param posId
     * @param eaadListener
     */
    public void loadAdvertWithListener(Context context, ViewGroup viewGroup, String posId, int adType, EAADListener eaadListener, NativeViewConfig nativeViewConfig) {
        try {
            AdCacheObject adCacheObject = AdServiceFactory.getCachedAd(posId);
            // Same cache test as loadAdvert, but the listener travels with the request.
            if (adCacheObject == null) {
                AdServiceFactory.loadAd(context, viewGroup, posId, adType, eaadListener, nativeViewConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***
     * 加载广告 并在广告拉取到时弹出广告
     *
     * @param context
     * @param viewGroup
     * @param posId
     * @param eaadListener
     */
    public void loadAndShowAdvert(Context context, ViewGroup viewGroup, String posId, int adType, EAADListener eaadListener, NativeViewConfig nativeViewConfig) {
        try {
            AdCacheObject adCacheObject = AdServiceFactory.getCachedAd(posId);
            if (adCacheObject == null) {
                // Nothing cached: showAd both requests and displays, so one call ends with the ad
                // shown once it arrives.
                AdServiceFactory.showAd(context, viewGroup, posId, adType, eaadListener, nativeViewConfig);
                String tag = "ADTYPE:" + adType;
            } else {
                // Cached: the stored type and platform drive fetchAd, so the adType argument is
                // not used on this path. For example, a call with the banner code still replays
                // whatever type the cache holds for posId.
                int tmpAdType = adCacheObject.getAdType();
                int tmpAdPlatform = adCacheObject.getAdPlatform();
                adCacheObject.getCpm();
                adCacheObject.getPosId();
                AdServiceFactory.fetchAd(tmpAdType, tmpAdPlatform, posId, context, viewGroup, eaadListener, nativeViewConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 展示广告
     *
     * @param context
     * @param viewGroup
     * @param posId
     * @param eaadListener
     */
    public void showAd(Context context, ViewGroup viewGroup, String posId, int adType, EAADListener eaadListener) {
        showAd(context, viewGroup, posId, adType, eaadListener, null);
    }

    /** As above, handing nativeViewConfig on to the ad; only a self-render ad needs one. */
    public void showAd(Context context, ViewGroup viewGroup, String posId, int adType, EAADListener eaadListener, NativeViewConfig nativeViewConfig) {
        try {
            AdCacheObject adCacheObject = AdServiceFactory.getCachedAd(posId);
            // With no cached entry this returns without loading or calling the listener, so load
            // or loadAndShow must fill the cache first.
            if (adCacheObject != null) {
                int tmpAdType = adCacheObject.getAdType();
                int tmpAdPlatform = adCacheObject.getAdPlatform();
                adCacheObject.getCpm();
                adCacheObject.getPosId();
                AdServiceFactory.fetchAd(tmpAdType, tmpAdPlatform, posId, context, viewGroup, eaadListener, nativeViewConfig);
            }
        } catch (Exception e) {

        }
    }




}
