// Stand-in for the Sigmob ad SDK, a closed SDK that no registry serves.
// Keeps the user settings and the start options; start always succeeds.
package com.sigmob.windad;

import android.content.Context;

public final class WindAds {
    private static final WindAds SHARED = new WindAds();

    private int userAge;
    private boolean adult;
    private boolean personalizedAdvertisingOn;
    private int ageRestrictedUser;
    private int gdprConsentStatus;
    private WindAdOptions options;

    private WindAds() {}

    public static WindAds sharedAds() {
        return SHARED;
    }

    public synchronized void setUserAge(int age) {
        this.userAge = age;
    }

    public synchronized void setAdult(boolean adult) {
        this.adult = adult;
    }

    public synchronized void setPersonalizedAdvertisingOn(boolean on) {
        this.personalizedAdvertisingOn = on;
    }

    public synchronized void setIsAgeRestrictedUser(int status) {
        this.ageRestrictedUser = status;
    }

    public synchronized void setUserGDPRConsentStatus(int status) {
        this.gdprConsentStatus = status;
    }

    public synchronized boolean startWithOptions(Context context, WindAdOptions options) {
        this.options = options;
        return true;
    }

    /** Whether startWithOptions has run. */
    public synchronized boolean isStarted() {
        return options != null;
    }
}
