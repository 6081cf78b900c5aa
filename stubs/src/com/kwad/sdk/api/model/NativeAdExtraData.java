// Stand-in for the Kuaishou (KS) ad SDK, a closed SDK that no registry serves.
// Live-stream display options for native ads, attached to a KsScene.
package com.kwad.sdk.api.model;

public class NativeAdExtraData {
    private int showLiveStatus;
    private int showLiveStyle;

    public NativeAdExtraData() {}

    public NativeAdExtraData setShowLiveStatus(int status) {
        this.showLiveStatus = status;
        return this;
    }

    public NativeAdExtraData setShowLiveStyle(int style) {
        this.showLiveStyle = style;
        return this;
    }
}
