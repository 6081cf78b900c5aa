package com.bytedance.sdk.commonsdk.biz.proguard.kssdk;

/**
 * Ad interaction events sent with AdReporter.reportEvent; code is the event code the ad platform records.
 */
public enum AdEvent {
    /**
     * The numbers are sent as they are, so they must not change.
     */
    SHOWED(1),
    CLICKED(2),
    SKIPPED(3),
    SHOWEND(4),
    SHOWERROR(5);

    public final int code;

    AdEvent(int code) {
        this.code = code;
    }
}
