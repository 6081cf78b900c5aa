// Stand-in for the Kuaishou (KS) ad SDK, a closed SDK that no registry serves.
// An ad request: the position id and the options the app sets on it.
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.NativeAdExtraData;
import com.kwad.sdk.api.model.SplashAdExtraData;

import java.util.Map;

/**
 * Copies every builder option into the scene but exposes only the position id, the ad count (1
 * unless set) and the back url; width, orientation and both extra-data objects are stored and
 * never read.
 */
public final class KsScene {
    private final long posId;
    private final int adNum;
    private final int width;
    private final int screenOrientation;
    private final String backUrl;
    private final Map<String, String> rewardCallbackExtraData;
    private final SplashAdExtraData splashExtraData;
    private final NativeAdExtraData nativeAdExtraData;

    private KsScene(Builder b) {
        posId = b.posId;
        adNum = b.adNum;
        width = b.width;
        screenOrientation = b.screenOrientation;
        backUrl = b.backUrl;
        rewardCallbackExtraData = b.rewardCallbackExtraData;
        splashExtraData = b.splashExtraData;
        nativeAdExtraData = b.nativeAdExtraData;
    }

    public long getPosId() {
        return posId;
    }

    public int getAdNum() {
        return adNum;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public static final class Builder {
        private final long posId;
        private int adNum = 1;
        private int width;
        private int screenOrientation;
        private String backUrl;
        private Map<String, String> rewardCallbackExtraData;
        private SplashAdExtraData splashExtraData;
        private NativeAdExtraData nativeAdExtraData;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder screenOrientation(int orientation) {
            this.screenOrientation = orientation;
            return this;
        }

        public Builder rewardCallbackExtraData(Map<String, String> extra) {
            this.rewardCallbackExtraData = extra;
            return this;
        }

        public Builder setSplashExtraData(SplashAdExtraData data) {
            this.splashExtraData = data;
            return this;
        }

        public Builder setNativeAdExtraData(NativeAdExtraData data) {
            this.nativeAdExtraData = data;
            return this;
        }

        public Builder setBackUrl(String backUrl) {
            this.backUrl = backUrl;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
