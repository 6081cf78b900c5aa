// Stand-in for the Baidu mobads SDK, a closed SDK that no registry serves.
// Test hooks: the price, fill and click behaviour of every ad the stand-in hands out, and a log of bidding calls.
package com.baidu.mobads.sdk.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StandIn {
    public static final int DEFAULT_ECPM = 150;

    /** eCPM given to each ad when it loads; read back through getECPMLevel(). */
    public static int ecpm = DEFAULT_ECPM;
    /** When true, every load answers with a no-fill error. */
    public static boolean noFill = false;
    /** When true, showing an ad also clicks it once. */
    public static boolean clickOnShow = false;
    /** Bidding win/loss calls, e.g. "SplashAd.biddingSuccess({ecpm=300, adn=1, ...})". */
    public static final List<String> biddingCalls = Collections.synchronizedList(new ArrayList<>());

    public static final String NO_FILL_MSG = "无广告填充";

    private StandIn() {}

    public static void reset() {
        ecpm = DEFAULT_ECPM;
        noFill = false;
        clickOnShow = false;
        biddingCalls.clear();
    }
}
