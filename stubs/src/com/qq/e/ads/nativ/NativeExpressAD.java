// Stand-in for the GDT (Tencent Youlianghui) ad SDK, which is closed and served by no registry.
// Express (template) ad loader: loadAD(count) answers with that many ad views, or no-fill; a
// server-bidding load is made with the bid token.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.StandIn;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> list);

        void onNoAD(AdError error);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);
    }

    private final Context context;
    private final ADSize size;
    private final String posId;
    private final NativeExpressADListener listener;
    private final String token;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this(context, size, posId, listener, null);
    }

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener, String token) {
        this.context = context;
        this.size = size;
        this.posId = posId;
        this.listener = listener;
        this.token = token;
    }

    /**
     * No request goes out here: the answer comes only from StandIn's settings, while the GDT SDK
     * fetches its ads from its server.
     */
    public void loadAD(int count) {
        StandIn.recordToken("NativeExpressAD", posId, token);
        final boolean fill = !StandIn.noFill && count > 0;
        final int price = StandIn.ecpm;
        StandIn.post(() -> {
            if (!fill) {
                listener.onNoAD(StandIn.noFillError(posId));
                return;
            }
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                String requestId = StandIn.requestId(token);
                views.add(new NativeExpressADView(context, size, listener, price, requestId));
            }
            listener.onADLoaded(views);
        });
    }
}
