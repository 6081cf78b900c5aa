// Stand-in for the Kuaishou (KS) ad SDK, a closed SDK that no registry serves.
// Splash interaction switches (shake, rotate, slide) attached to a KsScene.
package com.kwad.sdk.api.model;

public class SplashAdExtraData {
    private boolean disableShake;
    private boolean disableRotate;
    private boolean disableSlide;

    public SplashAdExtraData() {}

    public void setDisableShakeStatus(boolean disable) {
        this.disableShake = disable;
    }

    public void setDisableRotateStatus(boolean disable) {
        this.disableRotate = disable;
    }

    public void setDisableSlideStatus(boolean disable) {
        this.disableSlide = disable;
    }
}
