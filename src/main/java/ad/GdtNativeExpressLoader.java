package ad;

import android.text.TextUtils;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;

/**
 * Token callback for GDT native express ads. It starts a load only when a non-empty token arrives.
 */
public final class GdtNativeExpressLoader implements com.bytedance.sdk.commonsdk.biz.proguard.kssdk.BiddingTokenListener {
    public final GdtNativeExpressAdService adapter;

    public GdtNativeExpressLoader(GdtNativeExpressAdService adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onToken(String token) {

        new StringBuilder().append("GDT GDTNativeExpressAd:展示的POSID:").append(String.valueOf(this.adapter.posId)).append(":TOKEN:").append(token).toString();

        // An empty or null token starts no load, and this method does not count down the latch.
        if (!TextUtils.isEmpty(token)) {
            // ADSize asks for full width and automatic height. A new NativeExpressAD
            // replaces any earlier instance; the load carries the token it bids with.
            this.adapter.nativeExpressAD = new NativeExpressAD(this.adapter.context, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), String.valueOf(this.adapter.posId), this.adapter.expressAdListener, token);
            this.adapter.nativeExpressAD.loadAD(1);
        }
    }
}
