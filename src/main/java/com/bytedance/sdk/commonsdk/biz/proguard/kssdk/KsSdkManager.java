/*
 * Starts the KS ad SDK and persists content ids for later use. init records the caller's context,
 * builds an SdkConfig with the app id, notifications on, debug off, a privacy controller and a
 * KsInitListener, then calls KsAdSDK.init. That listener later calls saveAdIds with savedContext.
 * getLoadManager and createSceneBuilder serve ad loading once the SDK is started.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.kssdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;

import java.util.Map;

public abstract class KsSdkManager {
    /**
     * Set by init and read by KsInitListener.onSuccess; holds whatever context init received, not
     * its application context.
     */
    public static Context savedContext;
    public static KsLoadManager getLoadManager() {
        new StringBuilder("KsLoadManager KSSDK init APPID:").append(KsAdSDK.getAppId());
        return KsAdSDK.getLoadManager();
    }

    public static KsScene.Builder createSceneBuilder(long posId) {
        KsScene.Builder ksScene = new KsScene.Builder(posId);
        ksScene.setBackUrl("ksad://returnback");
        return ksScene;
    }

    public static void init(Context context, String appId, Map adIds) {
        Context applicationContext;
        SdkConfig.Builder builder;
        savedContext = context;
        new StringBuilder("init KS sdk start APPID:").append(appId);
        applicationContext = context.getApplicationContext();
        // Taken just before KsAdSDK.init so the listener can measure elapsed init time in its
        // success message.
        long currentTimeMillis = System.currentTimeMillis();
        builder = new SdkConfig.Builder().appId(appId).showNotification(true);
        // The privacy controller is created once with the application context and reused by later
        // init calls.
        if (KsControllerHolder.controller == null) {
            KsControllerHolder.controller = new KsPrivacyController(applicationContext);
        }
        KsAdSDK.init(applicationContext, builder.customController(KsControllerHolder.controller).debug(false).setInitCallback(new KsInitListener(currentTimeMillis, appId, adIds)).build());
    }

    /**
     * Stores the KS content ids from the ad platform's options where EAKsVideo reads them.
     */
    public static void saveAdIds(Context context, Map map) {
        // A null context or map writes nothing.
        if (context == null || map == null) {
            return;
        }
        // Each of the six keys is copied to the KS_SP_KEY preferences file under the same name
        // only when present; absent keys keep earlier stored values, and a non-String value throws
        // ClassCastException at the cast.
        if (map.get("KS_VIDEO_DRAW_ID") != null) {
            SharedPreferences.Editor edit = context.getSharedPreferences("KS_SP_KEY", 0).edit();
            edit.putString("KS_VIDEO_DRAW_ID", (String) map.get("KS_VIDEO_DRAW_ID"));
            // apply queues the write asynchronously, so each block saves without blocking the
            // caller.
            edit.apply();
        }
        if (map.get("KS_DOUBLE_FEED_ID") != null) {
            SharedPreferences.Editor edit = context.getSharedPreferences("KS_SP_KEY", 0).edit();
            edit.putString("KS_DOUBLE_FEED_ID", (String) map.get("KS_DOUBLE_FEED_ID"));
            edit.apply();
        }
        if (map.get("KS_HENGBAN_FEED_ID") != null) {
            SharedPreferences.Editor edit = context.getSharedPreferences("KS_SP_KEY", 0).edit();
            edit.putString("KS_HENGBAN_FEED_ID", (String) map.get("KS_HENGBAN_FEED_ID"));
            edit.apply();
        }
        if (map.get("KS_SINGLE_FEED_ID") != null) {
            SharedPreferences.Editor edit = context.getSharedPreferences("KS_SP_KEY", 0).edit();
            edit.putString("KS_SINGLE_FEED_ID", (String) map.get("KS_SINGLE_FEED_ID"));
            edit.apply();
        }
        if (map.get("KS_DOUBLE_SMALL_FEED_ID") != null) {
            SharedPreferences.Editor edit = context.getSharedPreferences("KS_SP_KEY", 0).edit();
            edit.putString("KS_DOUBLE_SMALL_FEED_ID", (String) map.get("KS_DOUBLE_SMALL_FEED_ID"));
            edit.apply();
        }
        if (map.get("KS_DOUBLE_BIG_FEED_ID") != null) {
            SharedPreferences.Editor edit = context.getSharedPreferences("KS_SP_KEY", 0).edit();
            edit.putString("KS_DOUBLE_BIG_FEED_ID", (String) map.get("KS_DOUBLE_BIG_FEED_ID"));
            edit.apply();
        }
    }
}
