/*
 * Receives the Baidu bidding result after a show and ignores it.
 */
package ad;

import com.baidu.mobads.sdk.api.BiddingListener;

import java.util.HashMap;

//百度广告竞拍结果回调
public final class BiddingResultListener implements BiddingListener {
    @Override
    public final void onBiddingResult(boolean success, String message, HashMap metaInfo) {
    }
}
