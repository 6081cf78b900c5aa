// Stand-in for the CSJ (Pangle) ad SDK, which is closed and served by no registry.
// Describes one ad request: code id, sizes, load type and mediation options.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public final class AdSlot {
    private final Builder b;

    private AdSlot(Builder b) {
        this.b = b;
    }

    public String getCodeId() {
        return b.codeId;
    }

    public int getOrientation() {
        return b.orientation;
    }

    public TTAdLoadType getAdLoadType() {
        return b.loadType;
    }

    public MediationAdSlot getMediationAdSlot() {
        return b.mediationAdSlot;
    }

    public static final class Builder {
        private String codeId;
        /**
         * This stub stores the accepted image and express sizes but no getter returns them, unlike
         * the CSJ AdSlot, which exposes both through its own getters.
         */
        private int imageWidth;
        private int imageHeight;
        private float expressWidth;
        private float expressHeight;
        private int orientation = TTAdConstant.VERTICAL;
        private TTAdLoadType loadType = TTAdLoadType.LOAD;
        private MediationAdSlot mediationAdSlot;

        public Builder setCodeId(String id) {
            codeId = id;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            imageWidth = width;
            imageHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            expressWidth = widthDp;
            expressHeight = heightDp;
            return this;
        }

        public Builder setOrientation(int value) {
            orientation = value;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            loadType = type;
            return this;
        }

        public Builder setMediationAdSlot(MediationAdSlot slot) {
            mediationAdSlot = slot;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
