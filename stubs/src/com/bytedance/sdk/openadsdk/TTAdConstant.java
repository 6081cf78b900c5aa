// Stand-in for the CSJ (Pangle) ad SDK, which is closed and served by no registry.
// Constants the callers pass in ad slots.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;

    private TTAdConstant() {
    }
}
