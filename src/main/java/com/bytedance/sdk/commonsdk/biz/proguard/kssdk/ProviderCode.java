package com.bytedance.sdk.commonsdk.biz.proguard.kssdk;

/**
 * Provider codes: the text form is the slot type followed by the platform digit ("31" is a GDT
 * interstitial), the number form is what ProviderTable.indexOf maps to a provider.
 */
public final class ProviderCode {
    private ProviderCode() {
    }

    /** The code as a number; text that is not a number gives 0, which matches no provider. */
    public static int parse(String code) {
        try {
            // Spaces around the code are allowed. Null, empty or too-large text gives 0.
            return Integer.parseInt(code.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The code as text, whose last digit is the platform. */
    public static String toText(int code) {
        return String.valueOf(code);
    }
}
