/*
 * Completes a bidding banner load for CsjRewardVideoService once a token arrives. It builds the
 * UnifiedBannerView with the token, attaches developer extras and starts the load, and the results
 * go to the owner's shared GdtBannerListener.
 */
package ad;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.BiddingTokenListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.constants.LoadAdParams;

import java.util.HashMap;

public final class GdtBannerTokenListener implements BiddingTokenListener {
    public final CsjRewardVideoService owner;

    public GdtBannerTokenListener(CsjRewardVideoService csjRewardVideoService) {
        owner=csjRewardVideoService;
    }

    @Override
    public void onToken(String token) {
        String logMessage = "GDT Banner:展示的POSID:" + String.valueOf(owner.posId) + ":TOKEN:" + token;
        // TextUtils.isEmpty is true for both null and "", so either builds nothing and starts no
        // load.
        if (!TextUtils.isEmpty(token)) {
            // The banner is stored on the owner before loading because GdtBannerListener reads
            // owner.bannerView for the eCPM when the ad arrives.
            owner.bannerView = new UnifiedBannerView((Activity)owner.context, String.valueOf(owner.posId), owner.bannerListener, null, token);
            UnifiedBannerView bannerView = owner.bannerView;
            HashMap<String, String> extras = new HashMap<String, String>();
            extras.put("custom_key", "banner");
            extras.put("staIn", "com.qq.e.demo");
            extras.put("thrmei", "29232329");

            // The extras map is attached through LoadAdParams.setDevExtra before loadAD is called.
            LoadAdParams loadAdParams = new LoadAdParams();
            loadAdParams.setDevExtra(extras);
            bannerView.setLoadAdParams(loadAdParams);
            String ecpmLogMessage = "GDT Banner:展示的POSID:" + String.valueOf(owner.posId) + "fetchAd:ECPM" + owner.bannerView.getECPM();

            // Same as the direct path in load2: refresh 0, then loadAD.
            owner.bannerView.setRefresh(0);
            owner.bannerView.loadAD();
        }
    }
}
