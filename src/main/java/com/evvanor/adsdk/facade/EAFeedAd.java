/*
 * Feed-ad facade built like the banner one: a single shared instance holds context, container,
 * posId and listener, set through chained setters. load, loadAndShow and showAd hand these fields
 * to EAAdvertBase with the feed slot code. The fields must be set before these calls, since they
 * are read as they stand, null included. load and showAd pass no listener; loadAndShow passes the
 * stored one.
 */
package com.evvanor.adsdk.facade;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdSlotType;
import com.evvanor.adsdk.service.EAADListener;

public class EAFeedAd extends EAAdvertBase implements IEALoadAdvert {

    private static volatile EAFeedAd instance;
    private Context context;
    private ViewGroup viewGroup;
    private String  posId;
    private EAADListener eaadListener;

    @Override
    public void load() {
        try {
            // Requests only when nothing is cached for posId; a second load for a cached position
            // does nothing.
            loadAdvert(context, viewGroup, posId, AdSlotType.FEEDAD.code, null);
        } catch (Exception e) {

        }
    }


    @Override
    public void loadAndShow() {
        try {
            loadAndShowAdvert(context, viewGroup, posId, AdSlotType.FEEDAD.code, eaadListener, null);
        } catch (Exception e) {

        }
    }


    @Override
    public void showAd() {
        try {
            showAd(context, viewGroup, posId, AdSlotType.FEEDAD.code, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private EAFeedAd() {}

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner one stops two threads from each creating one.
     */
    public static EAFeedAd getInstance() {
        if (instance == null) {
            synchronized (EAFeedAd.class) {
                if (instance == null) {
                    instance = new EAFeedAd();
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

    public EAFeedAd setContext(Context context) {
        this.context = context;
        return this;
    }

    public EAFeedAd setEaadListener(EAADListener eaadListener) {
        this.eaadListener = eaadListener;
        return this;
    }

    public EAFeedAd setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public EAFeedAd setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        return this;
    }
}
