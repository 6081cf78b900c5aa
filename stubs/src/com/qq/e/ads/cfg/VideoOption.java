// Stand-in for the GDT (Tencent Youlianghui) ad SDK, which is closed and served by no registry.
// Playback options for a self-render video ad.
package com.qq.e.ads.cfg;

/**
 * Keeps the builder itself, whose getters give the auto-play policy (0 unless set) and muting
 * (true unless set); the other settings are stored but never read.
 */
public class VideoOption {
    private final Builder b;

    private VideoOption(Builder b) {
        this.b = b;
    }

    public int getAutoPlayPolicy() {
        return b.autoPlayPolicy;
    }

    public boolean getAutoPlayMuted() {
        return b.autoPlayMuted;
    }

    public static class Builder {
        private int autoPlayPolicy;
        private boolean autoPlayMuted = true;
        private boolean detailPageMuted;
        private boolean needCoverImage = true;
        private boolean needProgressBar = true;
        private boolean enableDetailPage = true;
        private boolean enableUserControl;

        public Builder setAutoPlayPolicy(int policy) {
            autoPlayPolicy = policy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            autoPlayMuted = muted;
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            detailPageMuted = muted;
            return this;
        }

        public Builder setNeedCoverImage(boolean need) {
            needCoverImage = need;
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            needProgressBar = need;
            return this;
        }

        public Builder setEnableDetailPage(boolean enable) {
            enableDetailPage = enable;
            return this;
        }

        public Builder setEnableUserControl(boolean enable) {
            enableUserControl = enable;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
