// Stand-in for the CSJ (Pangle) ad SDK, which is closed and served by no registry.
// Whether a request is a preload or a load for immediate show.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD,
    PRELOAD
}
