// Stand-in for the CSJ (Pangle) ad SDK, which is closed and served by no registry.
// The mediation manager of one loaded ad: its best and shown eCPM, and destroy.
package com.bytedance.sdk.openadsdk.mediation.manager;

public final class MediationBaseManager {
    private final MediationAdEcpmInfo ecpmInfo;
    private boolean destroyed;

    public MediationBaseManager(int ecpm) {
        ecpmInfo = new MediationAdEcpmInfo(String.valueOf(ecpm));
    }

    /** Only one network fills in the stand-in, so the best bid is the one shown. */
    public MediationAdEcpmInfo getBestEcpm() {
        return ecpmInfo;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return ecpmInfo;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
