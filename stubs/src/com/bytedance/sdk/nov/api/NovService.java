// Stand-in for the story (novel) SDK com.bytedance.sdk.nov, which is closed and served by no registry.
// Catalogue requests (NovSdk.service()); answers go to the callback on the main thread.
package com.bytedance.sdk.nov.api;

import com.bytedance.sdk.djx.core.MainThread;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.nov.api.model.NovStory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NovService {
    NovService() {
    }

    /**
     * The stories with these ids, in the order asked, cut to page (1-based) of count items.
     * Any unknown id answers onError with DJXError.NOT_FOUND.
     */
    public void requestStoryByIds(List<Integer> ids, int page, int count, final INovCallback<List<NovStory>> callback) {
        final List<NovStory> found = new ArrayList<>();
        DJXError error = null;
        if (ids == null || ids.isEmpty() || page < 1 || count < 1) {
            error = new DJXError(DJXError.BAD_ARGUMENT, "ids must be non-empty, page and count at least 1");
        } else {
            NovCatalog catalog;
            try {
                catalog = NovCatalog.get();
            } catch (RuntimeException e) {
                catalog = null;
                error = new DJXError(DJXError.NOT_STARTED, e.getMessage());
            }
            if (catalog != null) {
                for (Integer id : ids) {
                    NovCatalog.Book book = id == null ? null : catalog.book(id);
                    if (book == null) {
                        error = new DJXError(DJXError.NOT_FOUND, "no story with id " + id);
                        break;
                    }
                    found.add(book.story);
                }
            }
        }
        final DJXError answerError = error;
        final List<NovStory> answer = error != null ? Collections.<NovStory>emptyList() : slice(found, page, count);
        MainThread.post(() -> {
            if (callback == null) return;
            if (answerError != null) callback.onError(answerError);
            else callback.onSuccess(answer, new DJXOthers());
        });
    }

    private static List<NovStory> slice(List<NovStory> all, int page, int count) {
        long from = (long) (page - 1) * count;
        if (from >= all.size()) return Collections.emptyList();
        int to = (int) Math.min(all.size(), from + count);
        return new ArrayList<>(all.subList((int) from, to));
    }
}
