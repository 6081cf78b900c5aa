package com.bytedance.sdk.commonsdk.biz.proguard.kssdk;

import com.kwad.sdk.api.KsCustomController;

/**
 * Keeps the one privacy controller handed to every KS SDK init in the process.
 */
public final class KsControllerHolder {
    /**
     * Null until it is set, so it has to be set before any KS init reads it.
     */
    public static KsCustomController controller;

    private KsControllerHolder() {
    }
}
