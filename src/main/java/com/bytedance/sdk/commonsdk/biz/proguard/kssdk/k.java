package com.bytedance.sdk.commonsdk.biz.proguard.kssdk;

/**
 * Ad slot types. The number in a is the type code the ad platform and the provider table use
 * (the first digit of the provider code, e.g. 3 and platform 1 give "31").
 */
public enum k {
    SPLASHAD(1),
    REWARDVIDEOAD(2),
    INTERSTITIALAD(3),
    BANNERAD(4),
    FULLSCREENAD(5),
    NATIVEEXPRESSAD(6),
    FEEDAD(7),
    SELFNATIVEEXPRESSAD(8);

    /** Boxed because some callers read it with intValue(). */
    public final Integer a;

    k(int code) {
        this.a = code;
    }
}
