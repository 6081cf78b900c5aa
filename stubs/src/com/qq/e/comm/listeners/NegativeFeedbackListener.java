// Stand-in for the GDT (Tencent Youlianghui) ad SDK, which is closed and served by no registry.
// Told when a user's complaint about an ad went through.
package com.qq.e.comm.listeners;

public interface NegativeFeedbackListener {
    void onComplainSuccess();
}
