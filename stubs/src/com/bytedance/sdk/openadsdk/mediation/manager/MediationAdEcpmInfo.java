// Stand-in for the CSJ (Pangle) ad SDK, which is closed and served by no registry.
// eCPM of a mediated ad, as the decimal string the SDK reports.
package com.bytedance.sdk.openadsdk.mediation.manager;

public final class MediationAdEcpmInfo {
    private final String ecpm;

    public MediationAdEcpmInfo(String ecpm) {
        this.ecpm = ecpm;
    }

    public String getEcpm() {
        return ecpm;
    }
}
