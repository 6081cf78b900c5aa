/*
 * Init callback for the KS SDK that keeps the app id, start time and content ids given to
 * KsSdkManager.init; on success it hands those ids to KsSdkManager.saveAdIds, and on failure it
 * saves nothing.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.kssdk;

import com.kwad.sdk.api.KsInitCallback;

import java.util.Map;

public final class KsInitListener implements KsInitCallback {
    public final long startTimeMillis;
    public final String appId;
    public final Map adIds;

    public KsInitListener(long startTimeMillis, String appId, Map adIds) {
        this.startTimeMillis = startTimeMillis;
        this.appId = appId;
        this.adIds = adIds;
    }

    @Override
    public final void onFail(int code, String msg) {
        new StringBuilder("KSSDK init fail code:").append(code).append("--msg:").append(msg).append("APPID:").append(this.appId);
    }

    @Override
    public final void onSuccess() {
        new StringBuilder("KSSDK init success time: ").append(System.currentTimeMillis() - this.startTimeMillis).append("APPID:").append(this.appId);
        // Relies on savedContext having been set by init before KsAdSDK.init; saveAdIds returns
        // without writing if it is null.
        KsSdkManager.saveAdIds(KsSdkManager.savedContext, this.adIds);
    }
}
