// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// Catalogue, history and favourite requests; every answer arrives on the main thread.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;

import java.util.List;

public interface IDJXService {

    interface IDJXCallback<T> {
        void onSuccess(T data, DJXOthers others);

        void onError(DJXError error);
    }

    /** Pages (1-based) through the whole catalogue; newestFirst orders by id descending. */
    void requestAllDrama(int page, int count, boolean newestFirst, IDJXCallback<List<DJXDrama>> callback);

    /** Pages through the catalogue, most watched first. */
    void requestAllDramaByRecommend(int page, int count, IDJXCallback<List<DJXDrama>> callback);

    void requestDramaCategoryList(IDJXCallback<List<String>> callback);

    void requestDramaByCategory(String category, int page, int count, IDJXCallback<List<DJXDrama>> callback);

    /** fuzzy: titles containing the query; otherwise titles equal to it. */
    void searchDrama(String query, boolean fuzzy, int page, int count, IDJXCallback<List<DJXDrama>> callback);

    /** The dramas with these ids, in the given order; unknown ids are skipped. */
    void requestDrama(List<Long> ids, IDJXCallback<List<DJXDrama>> callback);

    /** Dramas with a played episode, latest first; count 0 means all. */
    void getDramaHistory(int page, int count, IDJXCallback<List<DJXDrama>> callback);

    /** Empties the history and answers with the dramas it held. */
    void clearDramaHistory(IDJXCallback<List<DJXDrama>> callback);

    /** Sets or clears the favourite mark; answers with the new state (Boolean). */
    void favorDrama(long id, boolean favor, IDJXCallback<Object> callback);
}
