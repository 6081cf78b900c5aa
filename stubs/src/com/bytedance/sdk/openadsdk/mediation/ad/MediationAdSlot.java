// Stand-in for the CSJ (Pangle) ad SDK, which is closed and served by no registry.
// Mediation options of an ad slot: splash flags and per-network extra objects.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

public final class MediationAdSlot {
    private final boolean splashShakeButton;
    private final boolean splashPreLoad;
    private final Map<String, Object> extras;

    private MediationAdSlot(Builder b) {
        splashShakeButton = b.splashShakeButton;
        splashPreLoad = b.splashPreLoad;
        extras = new HashMap<>(b.extras);
    }

    public boolean isSplashShakeButton() {
        return splashShakeButton;
    }

    public boolean isSplashPreLoad() {
        return splashPreLoad;
    }

    public Object getExtraObject(String key) {
        return extras.get(key);
    }

    public static final class Builder {
        private boolean splashShakeButton;
        private boolean splashPreLoad;
        private final Map<String, Object> extras = new HashMap<>();

        public Builder setSplashShakeButton(boolean on) {
            splashShakeButton = on;
            return this;
        }

        public Builder setSplashPreLoad(boolean on) {
            splashPreLoad = on;
            return this;
        }

        public Builder setExtraObject(String key, Object value) {
            extras.put(key, value);
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot(this);
        }
    }
}
