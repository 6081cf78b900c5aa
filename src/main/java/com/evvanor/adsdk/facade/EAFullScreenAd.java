/*
 * Full-screen ad facade whose single shared instance holds context, container, posId and listener.
 * Callers set these through the chained setters, then call load, loadAndShow or showAd, each
 * forwarding to EAAdvertBase with the full-screen slot code. The usual order is load first and
 * showAd later, since showAd only replays an ad already cached for posId and does nothing
 * otherwise. loadAndShow covers both steps in one call.
 */
package com.evvanor.adsdk.facade;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdSlotType;
import com.evvanor.adsdk.service.EAADListener;

public class EAFullScreenAd extends EAAdvertBase implements IEALoadAdvert {

    private static volatile EAFullScreenAd instance;
    private Context context;
    private ViewGroup viewGroup;
    private String  posId;
    private EAADListener eaadListener;

    @Override
    public void load() {
        try {
            loadAdvert(context, viewGroup, posId, AdSlotType.FULLSCREENAD.code, null);
        } catch (Exception e) {

        }
    }


    @Override
    public void loadAndShow() {
        try {
            // With a cached entry this replays it at once; without one it requests the ad and
            // shows it when it arrives, passing the stored listener.
            loadAndShowAdvert(context, viewGroup, posId, AdSlotType.FULLSCREENAD.code, eaadListener, null);
        } catch (Exception e) {

        }
    }


    @Override
    public void showAd() {
        try {
            showAd(context, viewGroup, posId, AdSlotType.FULLSCREENAD.code, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private EAFullScreenAd() {}

    public static EAFullScreenAd getInstance() {
        if (instance == null) {
            synchronized (EAFullScreenAd.class) {
                if (instance == null) {
                    instance = new EAFullScreenAd();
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

    public EAFullScreenAd setContext(Context context) {
        this.context = context;
        return this;
    }

    public EAFullScreenAd setEaadListener(EAADListener eaadListener) {
        this.eaadListener = eaadListener;
        return this;
    }

    public EAFullScreenAd setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public EAFullScreenAd setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        return this;
    }
}
