// Stand-in for the Baidu mobads SDK, a closed SDK that no registry serves.
// Runs the SDK's callbacks on the main thread, as the real SDK does.
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;

final class Main {
    private Main() {}

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void postDelayed(Runnable r, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }
}
