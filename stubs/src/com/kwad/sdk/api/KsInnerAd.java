// Stand-in for the Kuaishou (KS) ad SDK, a closed SDK that no registry serves.
// An ad shown inside a reward video; the stand-in's reward videos carry none, so its listener is never called.
package com.kwad.sdk.api;

public interface KsInnerAd {
    int getType();

    interface KsInnerAdInteractionListener {
        void onAdClicked(KsInnerAd ad);

        void onAdShow(KsInnerAd ad);
    }
}
