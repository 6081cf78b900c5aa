/*
 * Process-wide banner facade: callers set context, container, posId and listener through the
 * chained setters, then call load, loadAndShow or showAd. Each of these passes those fields, with
 * the banner slot code, to EAAdvertBase. Because getInstance returns one shared object, fields set
 * by one caller stay in place for the next. Only loadAndShow forwards the listener, and no call
 * passes a native view config.
 */
package com.evvanor.adsdk.facade;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdSlotType;
import com.evvanor.adsdk.service.EAADListener;

public class EABannerAd extends EAAdvertBase implements IEALoadAdvert {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    private static volatile EABannerAd instance;
    private Context context;
    private ViewGroup viewGroup;
    private String  posId;
    private EAADListener eaadListener;


    @Override
    public void load() {
        try {
            loadAdvert(context, viewGroup, posId, AdSlotType.BANNERAD.code, null);
        } catch (Exception e) {

        }
    }


    @Override
    public void loadAndShow() {
        try {
            loadAndShowAdvert(context, viewGroup, posId, AdSlotType.BANNERAD.code, eaadListener, null);
        } catch (Exception e) {

        }
    }


    @Override
    public void showAd() {
        try {
            // The five-argument overload sends no listener, so the stored one plays no part in
            // this show.
            showAd(context, viewGroup, posId, AdSlotType.BANNERAD.code, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private EABannerAd() {}

    public static EABannerAd getInstance() {
        if (instance == null) {
            synchronized (EABannerAd.class) {
                if (instance == null) {
                    instance = new EABannerAd();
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

    public EABannerAd setContext(Context context) {
        this.context = context;
        return this;
    }

    public EABannerAd setEaadListener(EAADListener eaadListener) {
        this.eaadListener = eaadListener;
        return this;
    }

    public EABannerAd setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public EABannerAd setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        return this;
    }
}
