// Stand-in for the Kuaishou (KS) ad SDK, a closed SDK that no registry serves.
// A loaded draw (vertical video) ad; the app only reports its bidding result on it.
package com.kwad.sdk.api;

public final class KsDrawAd {
    KsDrawAd() {}

    public void setBidEcpm(long bidEcpm, long highestLossEcpm) {
        StandIn.recordBid("KsDrawAd", bidEcpm, highestLossEcpm);
    }
}
