// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// Posts SDK answers to the main thread, where the real SDK delivers them.
package com.bytedance.sdk.djx.core;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    private MainThread() {
    }

    public static void post(Runnable r) {
        // A fresh Handler each time: a test runner may replace the main looper between runs.
        new Handler(Looper.getMainLooper()).post(r);
    }
}
