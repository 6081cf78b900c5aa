// Stand-in for the Kuaishou (KS) ad SDK, a closed SDK that no registry serves.
// Playback options for videos shown inside the app's own views (feed and native ads).
package com.kwad.sdk.api;

public final class KsAdVideoPlayConfig {
    private final boolean dataFlowAutoStart;
    private final int videoAutoPlayType;
    private final boolean videoSoundEnable;

    private KsAdVideoPlayConfig(Builder b) {
        dataFlowAutoStart = b.dataFlowAutoStart;
        videoAutoPlayType = b.videoAutoPlayType;
        videoSoundEnable = b.videoSoundEnable;
    }

    public static final class Builder {
        private boolean dataFlowAutoStart;
        private int videoAutoPlayType;
        private boolean videoSoundEnable = true;

        public Builder dataFlowAutoStart(boolean autoStart) {
            this.dataFlowAutoStart = autoStart;
            return this;
        }

        public Builder videoAutoPlayType(int type) {
            this.videoAutoPlayType = type;
            return this;
        }

        public Builder videoSoundEnable(boolean enable) {
            this.videoSoundEnable = enable;
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig(this);
        }
    }
}
