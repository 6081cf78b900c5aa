/*
 * Interstitial facade on the same pattern as the other slot types, but all three entry points
 * forward the stored listener. One listener set through setEaadListener therefore follows the ad
 * from load to show. The single shared instance carries context, container and posId between
 * calls, so the setters must run before load, and any later caller sees the same values.
 */
package com.evvanor.adsdk.facade;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdSlotType;
import com.evvanor.adsdk.service.EAADListener;

public class EAInterstitialAd extends EAAdvertBase implements IEALoadAdvert {

    private static volatile EAInterstitialAd instance;
    private Context context;
    private ViewGroup viewGroup;
    private String  posId;
    private EAADListener eaadListener;

    @Override
    public void load() {
        try {
            // The stored listener hears the load, as with the splash.
            loadAdvertWithListener(context, viewGroup, posId, AdSlotType.INTERSTITIALAD.code, eaadListener, null);
        } catch (Exception e) {

        }
    }


    @Override
    public void loadAndShow() {
        try {
            // The slot code is fixed here, but a cached entry under the same posId is still
            // replayed with its own stored type.
            loadAndShowAdvert(context, viewGroup, posId, AdSlotType.INTERSTITIALAD.code, eaadListener, null);
        } catch (Exception e) {

        }
    }


    @Override
    public void showAd() {
        try {
            // Nothing happens unless an ad for posId is cached; the stored listener hears the show.
            showAd(context, viewGroup, posId, AdSlotType.INTERSTITIALAD.code, eaadListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private EAInterstitialAd() {}

    /**
     * Two threads racing here still get one object: the synchronized block rechecks the volatile
     * field before creating it.
     */
    public static EAInterstitialAd getInstance() {
        if (instance == null) {
            synchronized (EAInterstitialAd.class) {
                if (instance == null) {
                    instance = new EAInterstitialAd();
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

    public String getPosId() {
        return posId;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public EAInterstitialAd setContext(Context context) {
        this.context = context;
        return this;
    }

    public EAInterstitialAd setEaadListener(EAADListener eaadListener) {
        this.eaadListener = eaadListener;
        return this;
    }

    public EAInterstitialAd setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public EAInterstitialAd setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        return this;
    }
}
