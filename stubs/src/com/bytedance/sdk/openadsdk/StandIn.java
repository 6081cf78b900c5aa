// Stand-in for the CSJ (Pangle) ad SDK, which is closed and served by no registry.
// Test hooks for the stand-in: the eCPM each loaded ad carries (and the text it is reported as),
// forced no-fill, clicks on show, the ads destroyed.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StandIn {
    public static final int DEFAULT_ECPM = 100;

    /** eCPM (in cents, as the mediation manager reports it) given to every ad loaded from now on. */
    public static int ecpm = DEFAULT_ECPM;
    /** When set, the text the mediation manager reports as the eCPM of ads loaded from now on, e.g. "150.75". */
    public static String ecpmText = null;
    /** When true every load answers with a no-fill error instead of an ad. */
    public static boolean noFill = false;
    /** When true a shown ad is also clicked once, right after it is shown. */
    public static boolean clickOnShow = false;
    /** The eCPM of each loaded ad whose resources were destroyed, in order. */
    public static final List<Integer> destroyed = Collections.synchronizedList(new ArrayList<>());

    public static final int NO_FILL_CODE = 20001;

    private StandIn() {
    }

    public static void reset() {
        ecpm = DEFAULT_ECPM;
        ecpmText = null;
        noFill = false;
        clickOnShow = false;
        destroyed.clear();
    }

    /** SDK callbacks arrive on the main thread, after the call that caused them returns. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void postDelayed(Runnable r, long millis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, millis);
    }

    /** The plain view that stands for an ad's creative. */
    static TextView adView(Context context) {
        TextView view = new TextView(context);
        view.setText("广告 · 穿山甲");
        return view;
    }
}
