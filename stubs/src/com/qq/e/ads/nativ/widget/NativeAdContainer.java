// Stand-in for the GDT (Tencent Youlianghui) ad SDK, which is closed and served by no registry.
// The root view an app wraps around its self-render ad layout; the SDK watches it for exposure.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) {
        super(context);
    }

    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
