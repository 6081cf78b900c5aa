// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// The draw feed: one drama per page, most watched first (the top drama ahead of all), playing
// from episode 1. Tells the host's draw listener about pages and plays, shows a feed ad every
// AD_INTERVAL pages, and past the free episodes either hands the drama to the host's enter
// delegate or unlocks in place through the detail config.
package com.bytedance.sdk.djx.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawWidgetFragment extends DramaWidgetFragment {
    /** Every AD_INTERVAL-th page carries a feed ad. */
    public static final int AD_INTERVAL = 4;

    private DJXWidgetDrawParams params;
    private final List<DJXDrama> feed = new ArrayList<>();
    private int position = -1;
    private FrameLayout customSlot;
    private TextView adSlot;

    public DrawWidgetFragment() {
    }

    public static DrawWidgetFragment create(DJXWidgetDrawParams params) {
        DrawWidgetFragment f = new DrawWidgetFragment();
        f.params = params;
        return f;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = buildBaseView(inflater.getContext());
        if (params == null) {
            // Recreated by the system without the host's params: nothing to show.
            showNotice("暂无短剧");
            return view;
        }
        if (!params.mHideChannelName) {
            TextView channel = new TextView(inflater.getContext());
            channel.setText("推荐");
            root.addView(channel, 0);
        }
        infoView.setVisibility(params.mHideDramaInfo ? View.GONE : View.VISIBLE);
        customSlot = new FrameLayout(inflater.getContext());
        root.addView(customSlot);
        adSlot = new TextView(inflater.getContext());
        float density = inflater.getContext().getResources().getDisplayMetrics().density;
        adSlot.setPadding(0, 0, 0, (int) (params.mAdOffset * density));
        root.addView(adSlot);

        addButton("下一集", v -> play(drama, episode + 1));
        addButton("下一部", v -> nextPage());
        if (params.mEnterDelegate != null && !params.mHideDramaEnter) {
            addButton("进入短剧", v -> enter());
        }
        if (!params.mHideLikeButton) {
            addButton("点赞", v -> {
                if (drama != null) {
                    ((Button) v).setText(catalog.toggleLike(drama.id) ? "已点赞" : "点赞");
                }
            });
        }
        if (!params.mHideFavorButton) {
            addButton("收藏", v -> toggleFavor((Button) v));
        }
        if (!params.mHideClose) {
            addButton("关闭", v -> {
                if (params.mCloseListener != null) {
                    params.mCloseListener.onClick(v);
                } else if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            });
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (params == null || blockedByTeenMode()) {
            return;
        }
        feed.clear();
        for (DJXDrama d : catalog.byRecommend()) {
            if (d.id == params.mTopDramaId) {
                feed.add(0, d);
            } else {
                feed.add(d);
            }
        }
        if (feed.isEmpty()) {
            showNotice("暂无短剧");
            return;
        }
        IDJXAdListener ad = params.mAdListener;
        if (ad != null && !destroyed) {
            ad.onDJXAdRequest(adMap(AD_INTERVAL - 1));
        }
        showPage(0);
    }

    private Map<String, Object> adMap(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("position", page);
        map.put("ad_offset", params.mAdOffset);
        return map;
    }

    private void nextPage() {
        if (!feed.isEmpty()) {
            showPage((position + 1) % feed.size());
        }
    }

    private void showPage(int pos) {
        if (blockedByTeenMode()) {
            return;
        }
        position = pos;
        DJXDrama d = catalog.find(feed.get(pos).id);
        Map<String, Object> map = playMap(d, 1);
        IDJXDrawListener listener = destroyed ? null : params.mListener;
        customSlot.removeAllViews();
        if (listener != null) {
            View custom = listener.createCustomView(customSlot, map);
            if (custom != null) {
                customSlot.addView(custom);
            }
        }
        showAdIfDue(pos);
        if (listener != null) {
            listener.onDJXPageChange(pos, map);
        }
        episode = 0;
        play(d, 1);
    }

    private void showAdIfDue(int pos) {
        boolean due = pos % AD_INTERVAL == AD_INTERVAL - 1;
        adSlot.setText(due ? "广告" : "");
        IDJXAdListener ad = params.mAdListener;
        if (due && ad != null && !destroyed) {
            ad.onDJXAdShow(adMap(pos));
            // Fetch the next feed ad ahead of its page.
            ad.onDJXAdRequest(adMap(pos + AD_INTERVAL));
        }
    }

    private void play(DJXDrama d, int index) {
        if (d == null || blockedByTeenMode()) {
            return;
        }
        if (index > d.total) {
            showNotice("已是最后一集");
            return;
        }
        if (index > params.mDramaFree && !catalog.isUnlocked(d.id, index)) {
            DJXDramaDetailConfig config = params.mDetailConfig;
            if (params.mEnterDelegate != null) {
                enter();
            } else if (config != null && index > config.freeSet) {
                runUnlock(d, index, config, () -> startEpisode(d, index));
            } else if (config != null) {
                startEpisode(d, index);
            } else {
                showNotice("免费剧集已看完");
            }
            return;
        }
        startEpisode(d, index);
    }

    private void startEpisode(DJXDrama d, int index) {
        markPlaying(d, index, 0);
        IDJXDrawListener listener = params.mListener;
        if (listener != null && !destroyed) {
            listener.onDJXVideoPlay(playMap(d, index));
        }
    }

    /** Hands the current drama, at its current episode, to the host's detail page. */
    private void enter() {
        if (drama == null || params.mEnterDelegate == null || destroyed || getContext() == null) {
            return;
        }
        params.mEnterDelegate.onEnter(getContext(), drama.copy(), playedSeconds());
    }

    /** Back to the first page of the feed. */
    @Override
    public void scrollToTop() {
        if (!feed.isEmpty() && customSlot != null) {
            showPage(0);
        }
    }
}
