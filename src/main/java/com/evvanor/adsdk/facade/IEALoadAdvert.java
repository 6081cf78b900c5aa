package com.evvanor.adsdk.facade;

/**
 * What every slot facade offers: load into the cache, load and show at once, or show the cached ad.
 */
public interface IEALoadAdvert {
    void load();

    void loadAndShow();

    void showAd();
}
