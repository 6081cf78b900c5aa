/*
 * Handed to AdUtil.doBdAfterShowAd after a Baidu splash ad is shown; its bidding-result callback
 * takes no action.
 */
package ad;

import com.baidu.mobads.sdk.api.BiddingListener;

import java.util.HashMap;

public final class BaiduBiddingListener implements BiddingListener {

    public BaiduBiddingListener() {
    }

    @Override
    public final void onBiddingResult(boolean isWin, String winnerPrice, HashMap map) {
    }

}
