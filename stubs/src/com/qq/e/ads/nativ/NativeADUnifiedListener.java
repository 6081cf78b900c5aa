// Stand-in for the GDT (Tencent Youlianghui) ad SDK, which is closed and served by no registry.
// Load callbacks of self-render (unified native) ads.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> list);

    void onNoAD(AdError error);
}
