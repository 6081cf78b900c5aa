// Stand-in for the Kuaishou (KS) ad SDK, a closed SDK that no registry serves.
// Runs the SDK's callbacks on the main thread, as the real SDK does, and makes the plain ad views.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

final class Main {
    private Main() {}

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void postDelayed(Runnable r, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }

    /** The plain view every KS ad shows: the network's name and "广告". */
    static TextView adView(Context context) {
        TextView view = new TextView(context);
        view.setText("快手广告");
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
