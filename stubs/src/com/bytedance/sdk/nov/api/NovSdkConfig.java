// Stand-in for the story (novel) SDK com.bytedance.sdk.nov, which is closed and served by no registry.
// Start-up settings, plus the host's privacy controller and router set on the built config.
package com.bytedance.sdk.nov.api;

import com.bytedance.sdk.djx.IDJXPrivacyController;
import com.bytedance.sdk.djx.IDJXRouter;

public class NovSdkConfig {
    public final boolean debug;
    public final boolean newUser;
    public IDJXPrivacyController privacyController;
    public IDJXRouter router;

    private NovSdkConfig(Builder builder) {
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

        public NovSdkConfig build() {
            return new NovSdkConfig(this);
        }
    }
}
