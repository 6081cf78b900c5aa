// Stand-in for the GDT (Tencent Youlianghui) ad SDK, which is closed and served by no registry.
// Test hooks for the stand-in (eCPM of each loaded ad, forced no-fill, clicks on show, bidding
// calls seen) and the small helpers its ads share.
package com.qq.e.comm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class StandIn {
    public static final int DEFAULT_ECPM = 200;

    /** eCPM (in cents) given to every ad loaded from now on. */
    public static int ecpm = DEFAULT_ECPM;
    /** When true every load answers with a no-fill error instead of an ad. */
    public static boolean noFill = false;
    /** When true a shown ad is also clicked once, right after its exposure. */
    public static boolean clickOnShow = false;
    /**
     * Bidding calls made to this SDK. The callers send no win/loss notices to GDT itself (they go
     * to the ad platform's URLs); what they do send is the bid token of a server-bidding load,
     * recorded here as "&lt;format&gt; &lt;posId&gt; token=&lt;token&gt;".
     */
    public static final List<String> biddingCalls = Collections.synchronizedList(new ArrayList<>());

    public static final int NO_FILL_CODE = 5004;

    private StandIn() {
    }

    public static void reset() {
        ecpm = DEFAULT_ECPM;
        noFill = false;
        clickOnShow = false;
        biddingCalls.clear();
    }

    /** SDK callbacks arrive on the main thread, after the call that caused them returns. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void postDelayed(Runnable r, long millis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, millis);
    }

    public static AdError noFillError(String posId) {
        return new AdError(NO_FILL_CODE, "no ad to fill for " + posId);
    }

    /** Records the bid token a server-bidding load was made with, if any. */
    public static void recordToken(String format, String posId, String token) {
        if (token != null) biddingCalls.add(format + " " + posId + " token=" + token);
    }

    /** The request id is the bid token for a server-bidding load, so its notices match. */
    public static String requestId(String token) {
        return token != null ? token : UUID.randomUUID().toString();
    }

    /** The close mark a banner or express ad carries; a tap runs onClose (the listener's onADClosed). */
    public static TextView closeButton(Context context, Runnable onClose) {
        TextView view = new TextView(context);
        view.setText("关闭");
        view.setOnClickListener(v -> onClose.run());
        return view;
    }

    /** The plain view that stands for an ad's creative. */
    public static TextView adView(Context context) {
        TextView view = new TextView(context);
        view.setText("广告 · 广点通");
        return view;
    }
}
