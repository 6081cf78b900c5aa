// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// The host's answer to an unlock request: which drama, how many episodes, by what means.
package com.bytedance.sdk.djx.model;

public class DJXDramaUnlockInfo {
    public final long dramaId;
    /** Episodes unlocked, counted from the locked one the viewer asked for. */
    public final int lockSet;
    public final DJXDramaUnlockMethod method;
    /** True when the host gives up the unlock; nothing gets unlocked then. */
    public final boolean cancel;

    public DJXDramaUnlockInfo(long dramaId, int lockSet, DJXDramaUnlockMethod method, boolean cancel) {
        this.dramaId = dramaId;
        this.lockSet = lockSet;
        this.method = method;
        this.cancel = cancel;
    }

    @Override
    public String toString() {
        return "DJXDramaUnlockInfo{dramaId=" + dramaId + ", lockSet=" + lockSet + ", method=" + method
                + ", cancel=" + cancel + "}";
    }
}
