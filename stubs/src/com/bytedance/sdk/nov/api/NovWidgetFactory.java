// Stand-in for the story (novel) SDK com.bytedance.sdk.nov, which is closed and served by no registry.
// Builds the story home widget and opens the reader (NovReaderActivity, declared in the app manifest).
package com.bytedance.sdk.nov.api;

import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams;
import com.bytedance.sdk.nov.api.params.NovWidgetReaderParams;

public class NovWidgetFactory {
    NovWidgetFactory() {
    }

    public IDJXWidget createStoryHome(NovWidgetHomeParams params) {
        NovStoryHomeFragment fragment = new NovStoryHomeFragment();
        fragment.setParams(params == null ? new NovWidgetHomeParams(null) : params);
        return new NovStoryHomeFragment.Widget(fragment);
    }

    public void openReader(NovWidgetReaderParams params) {
        openReader(NovSdk.application(), params);
    }

    /** Opens the reader from the given context (the application's when none is at hand). */
    public void openReader(Context context, NovWidgetReaderParams params) {
        if (params == null || params.getStory() == null) return;
        Context from = context != null ? context : NovSdk.application();
        if (from == null) return;
        Intent intent = NovReaderActivity.intent(from, params);
        if (!(from instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }
}
