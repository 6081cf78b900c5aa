package com.bytedance.sdk.commonsdk.biz.proguard.kssdk;

/**
 * Ad interaction events sent with e.c; a is the event code the ad platform records.
 */
public enum j {
    SHOWED(1),
    CLICKED(2),
    SKIPPED(3),
    SHOWEND(4),
    SHOWERROR(5);

    public final int a;

    j(int code) {
        this.a = code;
    }
}
