// Stand-in for the story (novel) SDK com.bytedance.sdk.nov, which is closed and served by no registry.
// The outcome of a custom reward ad, reported by the app through CustomAdCallback.onRewardVerify.
package com.bytedance.sdk.nov.api;

public class NovRewardAdResult {
    private final boolean valid;

    public NovRewardAdResult(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public String toString() {
        return "NovRewardAdResult{valid=" + valid + "}";
    }
}
