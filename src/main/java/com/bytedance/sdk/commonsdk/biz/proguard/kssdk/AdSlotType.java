package com.bytedance.sdk.commonsdk.biz.proguard.kssdk;

/**
 * Ad slot types. The code is the type code the ad platform and the provider table use
 * (the first digit of the provider code, e.g. 3 and platform 1 give "31").
 */
public enum AdSlotType {
    /**
     * Codes 1 to 8 are the first digit of the ProviderTable codes, so a code needs to stay a
     * single digit.
     */
    SPLASHAD(1),
    REWARDVIDEOAD(2),
    INTERSTITIALAD(3),
    BANNERAD(4),
    FULLSCREENAD(5),
    NATIVEEXPRESSAD(6),
    FEEDAD(7),
    SELFNATIVEEXPRESSAD(8);

    /** Boxed because some callers read it with intValue(). */
    public final Integer code;

    AdSlotType(int code) {
        this.code = code;
    }
}
