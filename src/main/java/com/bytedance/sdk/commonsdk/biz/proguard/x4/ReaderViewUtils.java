package com.bytedance.sdk.commonsdk.biz.proguard.x4;

import android.content.Context;
import android.view.View;

import com.dragon.reader.lib.widget.PageView;
import com.evvanor.adsdk.util.AdUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Small view and formatting helpers used by the reader's page decorator.
public final class ReaderViewUtils {
    private ReaderViewUtils() {
    }

    /** dp to px, rounded to the nearest pixel. */
    public static int dp2px(Context context, float dp) {
        return AdUtil.dp2px(context, dp);
    }

    /** Redraws the page; safe from any thread, as broadcasts may arrive off the UI thread. */
    public static void refresh(PageView pageView) {
        if (pageView != null) ((View) pageView).postInvalidate();
    }

    /** Formats the date with the pattern in the default locale, e.g. "HH:mm" gives "09:05". */
    public static String formatDate(Date date, String pattern) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
