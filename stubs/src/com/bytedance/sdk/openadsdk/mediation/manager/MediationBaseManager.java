// Stand-in for the CSJ (Pangle) ad SDK, which is closed and served by no registry.
// The mediation manager of one loaded ad: its best and shown eCPM, and destroy.
package com.bytedance.sdk.openadsdk.mediation.manager;

import com.bytedance.sdk.openadsdk.StandIn;

public final class MediationBaseManager {
    private final MediationAdEcpmInfo ecpmInfo;
    private final int ecpm;
    private boolean destroyed;

    public MediationBaseManager(int ecpm) {
        this.ecpm = ecpm;
        ecpmInfo = new MediationAdEcpmInfo(StandIn.ecpmText != null ? StandIn.ecpmText : String.valueOf(ecpm));
    }

    /** Only one network fills in the stand-in, so the best bid is the one shown. */
    public MediationAdEcpmInfo getBestEcpm() {
        return ecpmInfo;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return ecpmInfo;
    }

    public void destroy() {
        if (!destroyed) StandIn.destroyed.add(ecpm);
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
