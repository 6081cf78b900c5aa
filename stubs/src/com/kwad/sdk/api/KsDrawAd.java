// Stand-in for the Kuaishou (KS) ad SDK, a closed SDK that no registry serves.
// A loaded draw (vertical video) ad: its price, its plain view, and the bidding result reported on it.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public final class KsDrawAd {
    private final int ecpm;
    private View drawView;

    KsDrawAd(int ecpm) {
        this.ecpm = ecpm;
    }

    public int getECPM() {
        return ecpm;
    }

    /** The ad's view; one view per ad, as the real SDK hands out. */
    public View getDrawView(Context context) {
        if (drawView == null) {
            drawView = Main.adView(context);
        }
        return drawView;
    }

    public void setBidEcpm(long bidEcpm, long highestLossEcpm) {
        StandIn.recordBid("KsDrawAd", bidEcpm, highestLossEcpm);
    }
}
