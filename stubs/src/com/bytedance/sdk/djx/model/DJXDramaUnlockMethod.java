// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// What the viewer gives for an unlock.
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockMethod {
    /** Watch a reward ad. */
    METHOD_AD
}
