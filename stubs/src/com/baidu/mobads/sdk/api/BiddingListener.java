// Stand-in for the Baidu mobads SDK, a closed SDK that no registry serves.
// Result of a bidding win/loss notice, called on the main thread.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean success, String msg, HashMap<String, Object> extra);
}
