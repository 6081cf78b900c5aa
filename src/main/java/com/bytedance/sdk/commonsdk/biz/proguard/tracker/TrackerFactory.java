package com.bytedance.sdk.commonsdk.biz.proguard.tracker;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one Tracker per key for the whole process. A null key is allowed: it is the default key
 * (DataReporterFactory.getDefaultKey()).
 */
public class TrackerFactory {
    private static final Map<String, Tracker> trackers = new HashMap<>();

    public static synchronized Tracker getInstance(Context context, String key) {
        // Without a context no tracker is made or cached, and the caller gets null.
        if (context == null) {
            return null;
        }
        // HashMap accepts a null key, so the default key gets one Tracker like any other key.
        Tracker tracker = trackers.get(key);
        if (tracker == null) {
            tracker = new Tracker();
            trackers.put(key, tracker);
        }
        return tracker;
    }
}
