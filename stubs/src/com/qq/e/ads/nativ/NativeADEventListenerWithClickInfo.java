// Stand-in for the GDT (Tencent Youlianghui) ad SDK, which is closed and served by no registry.
// Show callbacks of a self-render ad; a click names the view that was clicked.
package com.qq.e.ads.nativ;

import android.view.View;

import com.qq.e.comm.util.AdError;

public abstract class NativeADEventListenerWithClickInfo {
    public abstract void onADExposed();

    public abstract void onADClicked(View clickedView);

    public abstract void onADError(AdError error);

    public abstract void onADStatusChanged();
}
