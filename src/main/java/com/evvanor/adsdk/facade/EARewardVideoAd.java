package com.evvanor.adsdk.facade;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdSlotType;
import com.evvanor.adsdk.service.EAADListener;

/**
 * Process-wide singleton for one reward video slot; configure through the chained setters before
 * use.
 */
public class EARewardVideoAd extends EAAdvertBase implements IEALoadAdvert {

    private static volatile EARewardVideoAd instance;
    private Context context;
    private ViewGroup viewGroup;
    private String  posId;
    private EAADListener eaadListener;

    @Override
    public void load() {
        // The stored listener hears the load, as with the splash; there is no try here, and
        // EAAdvertBase still catches inside.
        loadAdvertWithListener(context, viewGroup, posId, AdSlotType.REWARDVIDEOAD.code, eaadListener, null);
    }


    @Override
    public void loadAndShow() {
        // The stored listener is forwarded, as in load and showAd.
        loadAndShowAdvert(context, viewGroup, posId, AdSlotType.REWARDVIDEOAD.code, eaadListener, null);
    }


    @Override
    public void showAd() {
        try {
            // Nothing happens unless an ad for posId is cached; the stored listener hears the show.
            showAd(context, viewGroup, posId, AdSlotType.REWARDVIDEOAD.code, eaadListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private EARewardVideoAd() {}

    /**
     * Double-checked locking; relies on the volatile field so the instance is seen fully built.
     */
    public static EARewardVideoAd getInstance() {
        if (instance == null) {
            synchronized (EARewardVideoAd.class) {
                if (instance == null) {
                    instance = new EARewardVideoAd();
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

    public EARewardVideoAd setContext(Context context) {
        this.context = context;
        return this;
    }

    public EARewardVideoAd setEaadListener(EAADListener eaadListener) {
        this.eaadListener = eaadListener;
        return this;
    }

    public EARewardVideoAd setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public EARewardVideoAd setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        return this;
    }
}
