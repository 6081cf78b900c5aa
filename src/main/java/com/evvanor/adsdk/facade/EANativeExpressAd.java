/*
 * Native express ad facade: a single shared instance keeps context, container, posId and listener
 * from the chained setters. load, loadAndShow and showAd pass these fields to EAAdvertBase with
 * the native express slot code. Every call here passes null for the native view config, so the
 * base methods receive no custom layout. Only loadAndShow carries the stored listener; load and
 * showAd run without one.
 */
package com.evvanor.adsdk.facade;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdSlotType;
import com.evvanor.adsdk.service.EAADListener;

public class EANativeExpressAd extends EAAdvertBase implements IEALoadAdvert {

    private static volatile EANativeExpressAd instance;
    private Context context;
    private ViewGroup viewGroup;
    private String  posId;
    private EAADListener eaadListener;

    @Override
    public void load() {
        try {
            // With no listener passed, the stored eaadListener plays no part in this load.
            loadAdvert(context, viewGroup, posId, AdSlotType.NATIVEEXPRESSAD.code, null);
        } catch (Exception e) {

        }
    }


    @Override
    public void loadAndShow() {
        try {
            loadAndShowAdvert(context, viewGroup, posId, AdSlotType.NATIVEEXPRESSAD.code, eaadListener, null);
        } catch (Exception e) {

        }
    }


    @Override
    public void showAd() {
        try {
            // Runs only if an ad for posId is cached; otherwise the call returns without effect.
            showAd(context, viewGroup, posId, AdSlotType.NATIVEEXPRESSAD.code, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private EANativeExpressAd() {}

    public static EANativeExpressAd getInstance() {
        if (instance == null) {
            synchronized (EANativeExpressAd.class) {
                if (instance == null) {
                    instance = new EANativeExpressAd();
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

    public EANativeExpressAd setContext(Context context) {
        this.context = context;
        return this;
    }

    public EANativeExpressAd setEaadListener(EAADListener eaadListener) {
        this.eaadListener = eaadListener;
        return this;
    }

    public EANativeExpressAd setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public EANativeExpressAd setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        return this;
    }
}
