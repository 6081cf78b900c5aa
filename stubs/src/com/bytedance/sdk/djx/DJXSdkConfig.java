// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// Start-up settings, plus the host's privacy controller and router set on the built config.
package com.bytedance.sdk.djx;

public class DJXSdkConfig {
    public final boolean debug;
    public final boolean newUser;
    public IDJXPrivacyController privacyController;
    public IDJXRouter router;

    private DJXSdkConfig(Builder builder) {
        this.debug = builder.debug;
        this.newUser = builder.newUser;
    }

    public static class Builder {
        private boolean debug;
        private boolean newUser;

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder newUser(boolean newUser) {
            this.newUser = newUser;
            return this;
        }

        public DJXSdkConfig build() {
            return new DJXSdkConfig(this);
        }
    }
}
