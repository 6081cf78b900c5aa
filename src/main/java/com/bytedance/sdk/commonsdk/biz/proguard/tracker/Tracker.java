package com.bytedance.sdk.commonsdk.biz.proguard.tracker;

/**
 * Handle for the reports sent under one key. TrackerFactory hands out one per key, so callers that
 * ask with the same key share it.
 */
public class Tracker {
    /**
     * Package-private, so only TrackerFactory creates trackers and each key keeps one shared
     * instance.
     */
    Tracker() {
    }
}
