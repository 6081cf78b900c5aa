package com.bytedance.sdk.commonsdk.biz.proguard.kssdk;

import android.content.Context;

import com.kwad.sdk.api.KsCustomController;

/**
 * The app's privacy answers for the KS SDK. It keeps the application context the SDK may need;
 * the SDK asks it nothing more.
 */
public final class KsPrivacyController extends KsCustomController {
    public final Context context;

    public KsPrivacyController(Context context) {
        // Keeps the application context, so a controller held for the whole process pins no
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
