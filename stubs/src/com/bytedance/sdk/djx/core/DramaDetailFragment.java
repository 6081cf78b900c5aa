// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// The detail page of one drama: plays episode by episode from the requested or last played
// one; episodes past the config's free set go through the host's unlock listener first.
// Tells the config's drama listener about each episode.
package com.bytedance.sdk.djx.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;

import java.util.Map;

public class DramaDetailFragment extends DramaWidgetFragment {

    private DJXWidgetDramaDetailParams params;

    public DramaDetailFragment() {
    }

    public static DramaDetailFragment create(DJXWidgetDramaDetailParams params) {
        DramaDetailFragment f = new DramaDetailFragment();
        f.params = params;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = buildBaseView(inflater.getContext());
        addButton("上一集", v -> play(episode - 1, 0));
        addButton("下一集", v -> play(episode + 1, 0));
        Button favor = addButton("收藏", v -> toggleFavor((Button) v));
        if (params != null && params.mDrama != null && catalog.isFavor(params.mDrama.id)) {
            favor.setText("已收藏");
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (params == null || params.mDrama == null) {
            showNotice("未指定短剧");
            return;
        }
        // Prefer the catalogue's copy, which carries the viewer's state.
        DJXDrama known = catalog.find(params.mDrama.id);
        drama = known != null ? known : params.mDrama.copy();
        int start = params.mIndex > 0 ? params.mIndex : Math.max(drama.index, 1);
        play(start, params.mCurrentDuration);
    }

    private void play(int index, int offsetSeconds) {
        DJXDrama d = drama;
        if (d == null || blockedByTeenMode()) {
            return;
        }
        if (index < 1) {
            showNotice("已是第一集");
            return;
        }
        if (index > d.total) {
            showNotice("已是最后一集");
            return;
        }
        DJXDramaDetailConfig config = params.mDetailConfig;
        int free = config == null ? d.total : config.freeSet;
        if (index > free && !catalog.isUnlocked(d.id, index)) {
            runUnlock(d, index, config, () -> startEpisode(d, index, offsetSeconds));
            return;
        }
        startEpisode(d, index, offsetSeconds);
    }

    private void startEpisode(DJXDrama d, int index, int offsetSeconds) {
        markPlaying(d, index, offsetSeconds);
        DJXDramaDetailConfig config = params.mDetailConfig;
        IDJXDramaListener listener = config == null ? null : config.dramaListener;
        if (listener != null && !destroyed) {
            Map<String, Object> map = playMap(d, index);
            map.put("enter_from", params.mFrom == null ? null : params.mFrom.name());
            listener.onDJXPageChange(index, map);
            listener.onDJXVideoPlay(map);
        }
    }

    /** A detail page has no list to scroll; it goes back to episode 1. */
    @Override
    public void scrollToTop() {
        if (drama != null) {
            play(1, 0);
        }
    }
}
