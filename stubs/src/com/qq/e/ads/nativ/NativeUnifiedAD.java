// Stand-in for the GDT (Tencent Youlianghui) ad SDK, which is closed and served by no registry.
// Self-render ad loader: loadData(count) answers with that many ad data objects, or no-fill.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.StandIn;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;
    private final String token;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this(context, posId, listener, null);
    }

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener, String token) {
        this.posId = posId;
        this.listener = listener;
        this.token = token;
    }

    public void loadData(int count) {
        StandIn.recordToken("NativeUnifiedAD", posId, token);
        final boolean fill = !StandIn.noFill && count > 0;
        final int price = StandIn.ecpm;
        StandIn.post(() -> {
            if (!fill) {
                listener.onNoAD(StandIn.noFillError(posId));
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new NativeUnifiedADData(price, StandIn.requestId(token)));
            }
            listener.onADLoaded(ads);
        });
    }
}
