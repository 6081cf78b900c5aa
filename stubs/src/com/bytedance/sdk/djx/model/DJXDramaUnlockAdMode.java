// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// How locked episodes are paid for.
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockAdMode {
    /** The SDK plays its own reward ad once the host confirms an ad unlock. */
    MODE_COMMON
}
