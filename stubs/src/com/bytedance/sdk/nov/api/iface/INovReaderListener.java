// Stand-in for the story (novel) SDK com.bytedance.sdk.nov, which is closed and served by no registry.
// Reader events passed to the app; each map carries "storyInfo" (NovStory) and the position it concerns.
package com.bytedance.sdk.nov.api.iface;

import android.app.Activity;

import com.bytedance.sdk.nov.api.model.NovStory;

import java.util.Map;

import kotlin.Pair;

public interface INovReaderListener {
    /** How the app answers a delegated back press. */
    interface INovBackCallback {
        /** Puts the story on the shelf (it becomes favorite). */
        void onShelf();

        /** Closes the reader. */
        void onFinished();
    }

    boolean isDelegateBackPressed();

    void onBackPressed(Activity activity, NovStory storyInfo, INovBackCallback callback);

    void onBookEnd(Map<String, Object> map);

    /**
     * Asked when the reader's catalogue picks a chapter ("chapterId"). A pair (true, id) sends the
     * reader to chapter id instead; null or (false, _) opens the picked chapter.
     */
    Pair<Boolean, String> onChapterSelected(Map<String, Object> map);

    void onEnter(Map<String, Object> map);

    void onExit(Map<String, Object> map);

    void onPageSelected(Map<String, Object> map);
}
