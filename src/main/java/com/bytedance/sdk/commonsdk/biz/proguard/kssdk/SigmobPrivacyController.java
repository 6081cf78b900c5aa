package com.bytedance.sdk.commonsdk.biz.proguard.kssdk;

import com.sigmob.windad.WindCustomController;

/**
 * The app's privacy controller for the Sigmob SDK; it lets the SDK read no device data beyond
 * what the SDK's defaults allow.
 */
public final class SigmobPrivacyController extends WindCustomController {
    /**
     * Overrides nothing, so every answer is the WindCustomController default.
     */
    public SigmobPrivacyController() {
    }
}
