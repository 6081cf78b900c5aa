/*
 * Static entry points that hand out a reporter bound to an endpoint and a tracker bound to a key,
 * returning null without delegating whenever the context is null.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.datareport;

import android.content.Context;

import com.bytedance.sdk.commonsdk.biz.proguard.tracker.Tracker;
import com.bytedance.sdk.commonsdk.biz.proguard.tracker.TrackerFactory;

public class DataReporterFactory {
    public static DataReporter getReporter(Context context, String endpoint) {
        if (context == null) {
            return null;
        }
        // Delegates to RpcDataReporter.getInstance, which replaces the shared reporter when the
        // endpoint differs.
        return RpcDataReporter.getInstance(context, endpoint);
    }

    public static String getDefaultKey() {
        return null;
    }

    public static Tracker getTracker(Context context, String key) {
        if (context == null) {
            return null;
        }
        return TrackerFactory.getInstance(context, key);
    }
}
