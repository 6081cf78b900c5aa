package com.bytedance.sdk.commonsdk.biz.proguard.kssdk;

/**
 * Receives the GDT server-bidding token that GdtServerBidding.fetchToken fetched; called on the main thread.
 */
public interface BiddingTokenListener {
    /**
     * Called at most once per fetch, and never with a null or empty token.
     */
    void onToken(String token);
}
