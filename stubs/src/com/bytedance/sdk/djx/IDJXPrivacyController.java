// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// The host's privacy switches; the SDK asks it again each time a widget starts playing.
package com.bytedance.sdk.djx;

public abstract class IDJXPrivacyController {
    /** In teenager mode the widgets play nothing. */
    public boolean isTeenagerMode() {
        return false;
    }
}
