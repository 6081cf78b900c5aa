// Stand-in for the Kuaishou (KS) ad SDK, a closed SDK that no registry serves.
// Playback options for full-screen formats (reward, interstitial, full screen video).
package com.kwad.sdk.api;

public final class KsVideoPlayConfig {
    private final boolean showLandscape;
    private final boolean videoSoundEnable;

    private KsVideoPlayConfig(Builder b) {
        showLandscape = b.showLandscape;
        videoSoundEnable = b.videoSoundEnable;
    }

    public static final class Builder {
        private boolean showLandscape;
        private boolean videoSoundEnable = true;

        public Builder showLandscape(boolean landscape) {
            this.showLandscape = landscape;
            return this;
        }

        public Builder videoSoundEnable(boolean enable) {
            this.videoSoundEnable = enable;
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig(this);
        }
    }
}
