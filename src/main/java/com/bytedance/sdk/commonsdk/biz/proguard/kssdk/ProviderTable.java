package com.bytedance.sdk.commonsdk.biz.proguard.kssdk;

/**
 * Maps a provider code (slot type then platform digit) to its index in the provider switch of
 * AdServiceFactory. Codes without a provider give -1.
 */
public final class ProviderTable {
    /** In index order: splash, reward, interstitial, banner, full screen, native express, feed, self-render. */
    private static final int[] CODES = {
            11, 12, 13, 14,
            21, 22, 23, 24,
            31, 32,
            41, 42,
            51, 52,
            61, 62,
            71, 72,
            81, 82,
    };

    private ProviderTable() {
    }

    public static int indexOf(int code) {
        for (int i = 0; i < CODES.length; i++) {
            // A linear scan of twenty codes. Example: 31 gives 8, and 33 gives -1.
            if (CODES[i] == code) {
                return i;
            }
        }
        return -1;
    }
}
