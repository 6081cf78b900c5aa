/*
 * Process-wide holder for a splash ad slot's context, container, position id and listener,
 * forwarding them with the SPLASHAD slot code to the inherited load, load-and-show and show
 * methods. Setters chain and overwrite whatever the last caller set; no view config is used, so
 * null goes where the self-render slot passes one. Exceptions are printed, not thrown.
 */
package com.evvanor.adsdk.facade;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.AdSlotType;
import com.evvanor.adsdk.service.EAADListener;

public class EASplashAd extends EAAdvertBase implements IEALoadAdvert {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile EASplashAd instance;
    private Context context;
    private ViewGroup viewGroup;

    private String posId;
    private EAADListener eaadListener;

    private EASplashAd() {
    }

    public static EASplashAd getInstance() {
        if (instance == null) {
            synchronized (EASplashAd.class) {
                if (instance == null) {
                    instance = new EASplashAd();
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

    @Override
    public void load() {
        try {
            // Unlike the self-render slot, load here passes the listener, through
            // loadAdvertWithListener.
            loadAdvertWithListener(context, viewGroup, posId, AdSlotType.SPLASHAD.code, eaadListener, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAndShow() {
        try {
            loadAndShowAdvert(context, viewGroup, posId, AdSlotType.SPLASHAD.code, eaadListener, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public EASplashAd setContext(Context context) {
        this.context = context;
        return this;
    }

    public EASplashAd setEaadListener(EAADListener eaadListener) {
        this.eaadListener = eaadListener;
        return this;
    }

    public EASplashAd setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public EASplashAd setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        return this;
    }

    @Override
    public void showAd() {
        try {
            // This showAd overload takes no view config argument.
            showAd(context, viewGroup, posId, AdSlotType.SPLASHAD.code.intValue(), eaadListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
