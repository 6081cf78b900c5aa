package com.bytedance.sdk.commonsdk.biz.proguard.kssdk;

/**
 * Receives the GDT server-bidding token that w.i fetched; called on the main thread.
 */
public interface v {
    void a(String token);
}
