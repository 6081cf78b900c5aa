// Stand-in for the Kuaishou (KS) ad SDK, a closed SDK that no registry serves.
// Test hooks: the price, fill and click behaviour of every ad the stand-in hands out, and a log of bidding calls.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StandIn {
    public static final int DEFAULT_ECPM = 300;

    /** eCPM given to each ad at load time. */
    public static int ecpm = DEFAULT_ECPM;
    /** When true, every load answers with a no-fill error. */
    public static boolean noFill = false;
    /** When true, showing an ad also clicks it once. */
    public static boolean clickOnShow = false;
    /** Material type of loaded native ads: 1 video, 2 large image, 3 image group. */
    public static int nativeMaterialType = KsNativeAd.MATERIAL_TYPE_VIDEO;
    /** Image url carried by native image materials; an empty url makes the image invalid. */
    public static String imageUrl = "";
    /** Bidding win/loss calls, e.g. "KsRewardVideoAd.setBidEcpm(300,150)". */
    public static final List<String> biddingCalls = Collections.synchronizedList(new ArrayList<>());

    public static final int NO_FILL_CODE = 40003;
    public static final String NO_FILL_MSG = "无广告填充";

    private StandIn() {}

    public static void reset() {
        ecpm = DEFAULT_ECPM;
        noFill = false;
        clickOnShow = false;
        nativeMaterialType = KsNativeAd.MATERIAL_TYPE_VIDEO;
        imageUrl = "";
        biddingCalls.clear();
    }

    static void recordBid(String adClass, long bidEcpm, long lossEcpm) {
        biddingCalls.add(adClass + ".setBidEcpm(" + bidEcpm + "," + lossEcpm + ")");
    }
}
