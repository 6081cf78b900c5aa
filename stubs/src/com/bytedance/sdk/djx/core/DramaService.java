// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// IDJXService over DramaCatalog: paging, categories, search, lookup, history and favourites.
// Every answer is posted to the main thread; nothing is served before DJXSdk has started, nor
// while a test has it offline.
package com.bytedance.sdk.djx.core;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class DramaService implements IDJXService {

    /** Test hook: while set, every request fails as it does with the network down. */
    public static volatile boolean offline;

    private final DramaCatalog catalog = DramaCatalog.get();

    /**
     * Runs the request now (a change such as a favourite applies even without a callback) and
     * posts its answer, or an error, to the main thread.
     */
    private <T> void answer(IDJXCallback<T> callback, Supplier<T> request) {
        if (!DJXSdk.isStartSuccess()) {
            reply(callback, null, new DJXError(DJXError.NOT_STARTED, "DJXSdk has not started"));
            return;
        }
        if (offline) {
            reply(callback, null, new DJXError(DJXError.NETWORK, "network unavailable"));
            return;
        }
        try {
            reply(callback, request.get(), null);
        } catch (RequestError e) {
            reply(callback, null, e.error);
        }
    }

    private static <T> void reply(IDJXCallback<T> callback, T data, DJXError error) {
        if (callback == null) {
            return;
        }
        MainThread.post(() -> {
            if (error != null) {
                callback.onError(error);
            } else {
                callback.onSuccess(data, new DJXOthers());
            }
        });
    }

    private static final class RequestError extends RuntimeException {
        final DJXError error;

        RequestError(int code, String msg) {
            super(msg);
            this.error = new DJXError(code, msg);
        }
    }

    @Override
    public void requestAllDrama(int page, int count, boolean newestFirst, IDJXCallback<List<DJXDrama>> callback) {
        answer(callback, () -> {
            List<DJXDrama> all = catalog.all();
            if (newestFirst) {
                all.sort((a, b) -> Long.compare(b.id, a.id));
            }
            return DramaCatalog.page(all, page, count);
        });
    }

    @Override
    public void requestAllDramaByRecommend(int page, int count, IDJXCallback<List<DJXDrama>> callback) {
        answer(callback, () -> DramaCatalog.page(catalog.byRecommend(), page, count));
    }

    @Override
    public void requestDramaCategoryList(IDJXCallback<List<String>> callback) {
        answer(callback, catalog::categories);
    }

    @Override
    public void requestDramaByCategory(String category, int page, int count, IDJXCallback<List<DJXDrama>> callback) {
        answer(callback, () -> {
            List<DJXDrama> out = new ArrayList<>();
            for (DJXDrama d : catalog.all()) {
                if (d.type.equals(category)) {
                    out.add(d);
                }
            }
            return DramaCatalog.page(out, page, count);
        });
    }

    @Override
    public void searchDrama(String query, boolean fuzzy, int page, int count, IDJXCallback<List<DJXDrama>> callback) {
        answer(callback, () -> {
            String q = query == null ? "" : query.trim();
            if (q.isEmpty()) {
                throw new RequestError(DJXError.BAD_ARGUMENT, "empty search query");
            }
            List<DJXDrama> out = new ArrayList<>();
            for (DJXDrama d : catalog.all()) {
                if (fuzzy ? d.title.contains(q) : d.title.equals(q)) {
                    out.add(d);
                }
            }
            return DramaCatalog.page(out, page, count);
        });
    }

    @Override
    public void requestDrama(List<Long> ids, IDJXCallback<List<DJXDrama>> callback) {
        answer(callback, () -> {
            if (ids == null) {
                throw new RequestError(DJXError.BAD_ARGUMENT, "no drama ids");
            }
            List<DJXDrama> out = new ArrayList<>();
            for (Long id : ids) {
                DJXDrama d = id == null ? null : catalog.find(id);
                if (d != null) {
                    out.add(d);
                }
            }
            return out;
        });
    }

    @Override
    public void getDramaHistory(int page, int count, IDJXCallback<List<DJXDrama>> callback) {
        answer(callback, () -> DramaCatalog.page(catalog.history(), page, count));
    }

    @Override
    public void clearDramaHistory(IDJXCallback<List<DJXDrama>> callback) {
        answer(callback, catalog::clearHistory);
    }

    @Override
    public void favorDrama(long id, boolean favor, IDJXCallback<Object> callback) {
        answer(callback, () -> {
            if (catalog.find(id) == null) {
                throw new RequestError(DJXError.NOT_FOUND, "no drama with id " + id);
            }
            catalog.setFavor(id, favor);
            return favor;
        });
    }

}
