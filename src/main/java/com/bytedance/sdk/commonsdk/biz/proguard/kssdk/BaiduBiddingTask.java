package com.bytedance.sdk.commonsdk.biz.proguard.kssdk;

import ad.BiddingCallback;

/**
 * Runs one Baidu server-bidding request on its own thread and hands the result to the waiting
 * splash service.
 */
public final class BaiduBiddingTask implements Runnable {
    private final BaiduBiddingClient client;
    private final String biddingToken;
    private final BiddingCallback callback;

    public BaiduBiddingTask(BaiduBiddingClient client, String biddingToken, BiddingCallback callback) {
        this.client = client;
        this.biddingToken = biddingToken;
        this.callback = callback;
    }

    @Override
    public void run() {
        String posId = String.valueOf(callback.owner.posId);
        // This thread blocks on the request. The callback runs on this thread, not the main one,
        // and gets null when there is no bid.
        callback.onBiddingResult(client.requestBid(posId, biddingToken));
    }
}
