package com.bytedance.sdk.commonsdk.biz.proguard.x2;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad SDK's shared key-value store: cached ads per position (AdCacheObject), bidding win/loss
 * urls, device ids and platform switches. It holds live SDK objects, so it lives in memory only
 * and is empty again after a process restart.
 */
public final class SdkCache {
    private static final SdkCache INSTANCE = new SdkCache();

    /**
     * Each single get or put needs no lock. A read followed by a write, as in AdCacheArbiter,
     * needs the caller's own lock.
     */
    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    private SdkCache() {
    }

    public static SdkCache getInstance() {
        return INSTANCE;
    }

    /** The value stored under key, or null. */
    public Object get(String key) {
        // A null key reads as missing instead of throwing, as ConcurrentHashMap would.
        return key == null ? null : values.get(key);
    }

    /** Stores value under key; a null value removes the key, since the map takes no nulls. */
    public void put(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    /** Removes key. */
    public void remove(String key) {
        if (key != null) {
            values.remove(key);
        }
    }
}
