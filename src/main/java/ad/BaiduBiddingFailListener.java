/*
 * Passed to Baidu's biddingFail call when a splash ad loss is reported; its result callback
 * ignores the outcome, price and map.
 */
package ad;

import com.baidu.mobads.sdk.api.BiddingListener;

import java.util.HashMap;

public final class BaiduBiddingFailListener implements BiddingListener {

    public BaiduBiddingFailListener() {}

    @Override
    public final void onBiddingResult(boolean isWin, String winnerPrice, HashMap map) {
    }

}
