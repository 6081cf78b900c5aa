// Stand-in for the Kuaishou (KS) ad SDK, a closed SDK that no registry serves.
// Plain holder of the init settings the app passes to KsAdSDK.init.
package com.kwad.sdk.api;

public final class SdkConfig {
    final String appId;
    final boolean showNotification;
    final boolean debug;
    final KsCustomController customController;
    final KsInitCallback initCallback;

    private SdkConfig(Builder b) {
        appId = b.appId;
        showNotification = b.showNotification;
        debug = b.debug;
        customController = b.customController;
        initCallback = b.initCallback;
    }

    public static final class Builder {
        private String appId;
        private boolean showNotification;
        private boolean debug;
        private KsCustomController customController;
        private KsInitCallback initCallback;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder showNotification(boolean show) {
            this.showNotification = show;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder customController(KsCustomController controller) {
            this.customController = controller;
            return this;
        }

        public Builder setInitCallback(KsInitCallback callback) {
            this.initCallback = callback;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
