/*
 * Holds, in one process-wide instance, the settings for a self-rendered native express ad slot
 * (context, container, position id, listener and view config) and forwards them to the inherited
 * load, load-and-show and show methods, always tagged with the SELFNATIVEEXPRESSAD slot code.
 * Setters return the instance so calls chain, and because the instance is shared, each caller's
 * settings replace the previous caller's. Any exception from the inherited methods is swallowed
 * without a trace.
 */
package com.evvanor.adsdk.facade;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdSlotType;
import com.evvanor.adsdk.dto.NativeViewConfig;
import com.evvanor.adsdk.service.EAADListener;

public class EASelfNativeExpressAd extends EAAdvertBase implements IEALoadAdvert {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile EASelfNativeExpressAd instance;
    private Context context;
    private ViewGroup viewGroup;
    private NativeViewConfig nativeViewConfig;

    private String posId;
    private EAADListener eaadListener;

    private EASelfNativeExpressAd() {
    }

    public static EASelfNativeExpressAd getInstance() {
        if (instance == null) {
            synchronized (EASelfNativeExpressAd.class) {
                if (instance == null) {
                    instance = new EASelfNativeExpressAd();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public EAADListener getEaadListener() {
        return eaadListener;
    }

    public NativeViewConfig getNativeViewConfig() {
        return nativeViewConfig;
    }

    public String getPosId() {
        return posId;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    @Override
    public void load() {
        try {
            // load passes no listener, so the one set by setEaadListener is used only by
            // loadAndShow and showAd.
            loadAdvert(context, viewGroup, posId, AdSlotType.SELFNATIVEEXPRESSAD.code, nativeViewConfig);
        } catch (Exception e) {
        }
    }

    @Override
    public void loadAndShow() {
        try {
            loadAndShowAdvert(context, viewGroup, posId, AdSlotType.SELFNATIVEEXPRESSAD.code, eaadListener, nativeViewConfig);
        } catch (Exception e) {
        }
    }

    /**
     * The singleton keeps this context for the life of the process, until another call replaces
     * it.
     */
    public EASelfNativeExpressAd setContext(Context context) {
        this.context = context;
        return this;
    }

    public EASelfNativeExpressAd setEaadListener(EAADListener eaadListener) {
        this.eaadListener = eaadListener;
        return this;
    }

    public EASelfNativeExpressAd setNativeViewConfig(NativeViewConfig nativeViewConfig) {
        this.nativeViewConfig = nativeViewConfig;
        return this;
    }

    public EASelfNativeExpressAd setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public EASelfNativeExpressAd setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        return this;
    }

    /**
     * Shows the ad cached for posId in the caller's layout, with the NativeViewConfig, since a
     * self-render ad cannot be drawn without it.
     */
    @Override
    public void showAd() {
        try {
            // intValue() unboxes the slot code for this showAd overload, which also takes the view
            // config as a last argument.
            showAd(context, viewGroup, posId, AdSlotType.SELFNATIVEEXPRESSAD.code.intValue(), eaadListener, nativeViewConfig);
        } catch (Exception e) {
        }
    }

}
