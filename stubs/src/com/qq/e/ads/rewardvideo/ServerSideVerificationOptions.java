// Stand-in for the GDT (Tencent Youlianghui) ad SDK, which is closed and served by no registry.
// Data the SDK would pass to the app's reward-verification server.
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {
    private final String customData;
    private final String userId;

    private ServerSideVerificationOptions(Builder b) {
        customData = b.customData;
        userId = b.userId;
    }

    public String getCustomData() {
        return customData;
    }

    public String getUserId() {
        return userId;
    }

    public static class Builder {
        private String customData;
        private String userId;

        public Builder setCustomData(String data) {
            customData = data;
            return this;
        }

        public Builder setUserId(String id) {
            userId = id;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions(this);
        }
    }
}
