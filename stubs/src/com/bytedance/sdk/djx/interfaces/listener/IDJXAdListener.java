// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// Ads the SDK plays itself (feed ads, reward ads of an unlock); methods have defaults.
package com.bytedance.sdk.djx.interfaces.listener;

import java.util.Map;

public interface IDJXAdListener {
    default void onDJXAdRequest(Map<String, Object> map) {
    }

    default void onDJXAdShow(Map<String, Object> map) {
    }

    /** A reward ad was watched to the end; an unlock follows. */
    default void onDJXRewardVerify(Map<String, Object> map) {
    }
}
