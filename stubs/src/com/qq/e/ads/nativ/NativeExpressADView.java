// Stand-in for the GDT (Tencent Youlianghui) ad SDK, which is closed and served by no registry.
// One express ad: render fills it with a plain ad view and a close mark; once on screen it reports
// exposure, and a click if StandIn.clickOnShow; the close mark reports closed. Stand-in ads are single-image ads (pattern type 1), never video.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.StandIn;

import java.util.HashMap;
import java.util.Map;

public class NativeExpressADView extends FrameLayout {
    public static final int PATTERN_IMAGE = 1;

    /** What the view shows: here only its creative pattern. */
    public static final class BoundData {
        private final int adPatternType;

        BoundData(int adPatternType) {
            this.adPatternType = adPatternType;
        }

        public int getAdPatternType() {
            return adPatternType;
        }
    }

    private final ADSize size;
    private final NativeExpressAD.NativeExpressADListener listener;
    private final int ecpm;
    private final BoundData boundData = new BoundData(PATTERN_IMAGE);
    private final Map<String, Object> extraInfo = new HashMap<>();
    private NativeExpressMediaListener mediaListener;
    private boolean rendered;
    private boolean exposed;
    private boolean destroyed;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener, int ecpm,
                        String requestId) {
        super(context);
        this.size = size;
        this.listener = listener;
        this.ecpm = ecpm;
        extraInfo.put("request_id", requestId);
    }

    public BoundData getBoundData() {
        return boundData;
    }

    /** Only video ads play; this is kept for a video pattern and never called back here. */
    public void setMediaListener(NativeExpressMediaListener l) {
        mediaListener = l;
    }

    public void render() {
        if (destroyed) {
            StandIn.post(() -> listener.onRenderFail(this));
            return;
        }
        if (!rendered) {
            rendered = true;
            addView(StandIn.adView(getContext()), new LayoutParams(
                    size.getWidth() == ADSize.FULL_WIDTH ? ViewGroup.LayoutParams.MATCH_PARENT : size.getWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(StandIn.closeButton(getContext(), () -> {
                if (!destroyed) listener.onADClosed(this);
            }), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        StandIn.post(() -> {
            listener.onRenderSuccess(this);
            if (isAttachedToWindow()) expose();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        expose();
    }

    private void expose() {
        if (!rendered || exposed || destroyed) return;
        exposed = true;
        final boolean click = StandIn.clickOnShow;
        StandIn.post(() -> {
            listener.onADExposure(this);
            if (click) {
                listener.onADClicked(this);
                listener.onADLeftApplication(this);
            }
        });
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public int getECPM() {
        return ecpm;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
