// Stand-in for the closed video SDK (com.bytedance.sdk.dp), served by no registry.
// The draw video feed as a plain fragment: loads videos in batches (onDPRequestStart /
// onDPRequestSuccess), plays one per page (onDPVideoPlay, onDPVideoOver, onDPPageChange,
// pause/continue with the fragment), plays a feed ad every AD_INTERVAL pages through the ad
// listener, and offers next, like, refresh and close buttons.
package com.bytedance.sdk.dp.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DrawVideoFragment extends Fragment implements IDPWidget {
    public static final int PAGE_SIZE = 6;
    /** Every AD_INTERVAL-th page carries a feed ad. */
    public static final int AD_INTERVAL = 5;

    private DPWidgetDrawParams params;
    private final List<Map<String, Object>> videos = new ArrayList<>();
    private final Set<Object> liked = new HashSet<>();
    private int position = -1;
    private boolean loading;
    private boolean paused;
    private boolean adPlaying;

    private TextView titleView;
    private TextView guideView;
    private TextView adView;
    private Button likeButton;

    public DrawVideoFragment() {
    }

    public static DrawVideoFragment create(DPWidgetDrawParams params) {
        DrawVideoFragment f = new DrawVideoFragment();
        f.params = params;
        return f;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    public int getPosition() {
        return position;
    }

    public Map<String, Object> getCurrentVideo() {
        return position < 0 ? null : videos.get(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        if (params == null) {
            // Recreated by the system without the host's params: nothing to show.
            return root;
        }
        if (!params.mHideChannelName) {
            TextView channel = new TextView(inflater.getContext());
            channel.setText("推荐");
            root.addView(channel);
        }
        titleView = new TextView(inflater.getContext());
        titleView.setTextSize(18);
        root.addView(titleView);
        guideView = new TextView(inflater.getContext());
        guideView.setText("上滑查看更多视频");
        guideView.setVisibility(params.mShowGuide ? View.VISIBLE : View.GONE);
        root.addView(guideView);
        adView = new TextView(inflater.getContext());
        float density = inflater.getContext().getResources().getDisplayMetrics().density;
        adView.setPadding(0, 0, 0, (int) (params.mAdOffset * density));
        root.addView(adView);

        LinearLayout buttons = new LinearLayout(inflater.getContext());
        root.addView(buttons);
        buttons.addView(button(inflater, "下一条", v -> showPage(position + 1)));
        likeButton = button(inflater, "点赞", v -> toggleLike());
        buttons.addView(likeButton);
        buttons.addView(button(inflater, "刷新", v -> load(true)));
        if (!params.mHideClose) {
            buttons.addView(button(inflater, "关闭", v -> {
                if (params.mListener != null) {
                    params.mListener.onDPClose();
                }
                if (params.mCloseListener != null) {
                    params.mCloseListener.onClick(v);
                } else if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }));
        }
        return root;
    }

    private static Button button(LayoutInflater inflater, String text, View.OnClickListener l) {
        Button b = new Button(inflater.getContext());
        b.setText(text);
        b.setOnClickListener(l);
        return b;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (params == null) {
            return;
        }
        requestAd();
        load(false);
    }

    /** Fetches the next batch; a refresh starts the feed over with it. */
    private void load(boolean refresh) {
        if (loading) {
            return;
        }
        loading = true;
        IDPDrawListener listener = params.mListener;
        Map<String, Object> request = new HashMap<>();
        request.put("count", PAGE_SIZE);
        request.put("content_type", params.mDrawContentType);
        if (listener != null) {
            listener.onDPRequestStart(request);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (!DPSdk.isStartSuccess()) {
                if (listener != null) {
                    listener.onDPRequestFail(-1, "DPSdk has not started", request);
                }
                return;
            }
            List<Map<String, Object>> batch = VideoFeed.next(PAGE_SIZE);
            if (refresh) {
                overCurrent();
                videos.clear();
                position = -1;
            }
            videos.addAll(batch);
            if (listener != null) {
                listener.onDPRequestSuccess(new ArrayList<>(batch));
                if (refresh) {
                    listener.onDPRefreshFinish();
                }
            }
            if (position < 0 && titleView != null) {
                showPage(0);
            }
        });
    }

    private void overCurrent() {
        Map<String, Object> current = getCurrentVideo();
        if (current != null && params.mListener != null) {
            params.mListener.onDPVideoOver(current);
        }
    }

    private void showPage(int pos) {
        if (pos < 0 || pos >= videos.size()) {
            return;
        }
        boolean first = position < 0;
        overCurrent();
        if (adPlaying) {
            adPlaying = false;
            if (params.mAdListener != null) {
                params.mAdListener.onDPAdPlayComplete(adMap(position));
            }
            requestAd();
        }
        position = pos;
        paused = false;
        Map<String, Object> video = videos.get(pos);
        titleView.setText(video.get("title") + " @" + video.get("author_name"));
        likeButton.setText(liked.contains(video.get("group_id")) ? "已点赞" : "点赞");
        if (!first) {
            guideView.setVisibility(View.GONE);
        }
        IDPDrawListener listener = params.mListener;
        if (listener != null) {
            listener.onDPPageChange(pos);
            listener.onDPVideoPlay(video);
        }
        boolean adDue = pos % AD_INTERVAL == AD_INTERVAL - 1;
        adView.setText(adDue ? "广告" : "");
        if (adDue && params.mAdListener != null) {
            adPlaying = true;
            params.mAdListener.onDPAdShow(adMap(pos));
            params.mAdListener.onDPAdPlayStart(adMap(pos));
        }
        if (pos == videos.size() - 1) {
            load(false);
        }
    }

    /** Fetches the ad for the next ad page. */
    private void requestAd() {
        IDPAdListener ad = params.mAdListener;
        if (ad == null) {
            return;
        }
        int next = (Math.max(position, 0) / AD_INTERVAL) * AD_INTERVAL + AD_INTERVAL - 1;
        if (next <= position) {
            next += AD_INTERVAL;
        }
        Map<String, Object> map = adMap(next);
        ad.onDPAdRequest(map);
        new Handler(Looper.getMainLooper()).post(() -> ad.onDPAdRequestSuccess(map));
    }

    private Map<String, Object> adMap(int pos) {
        Map<String, Object> map = new HashMap<>();
        map.put("position", pos);
        map.put("ad_offset", params.mAdOffset);
        return map;
    }

    private void toggleLike() {
        Map<String, Object> video = getCurrentVideo();
        if (video == null) {
            return;
        }
        Object id = video.get("group_id");
        boolean like = !liked.remove(id);
        if (like) {
            liked.add(id);
        }
        likeButton.setText(like ? "已点赞" : "点赞");
        if (params.mListener != null) {
            params.mListener.onDPClickLike(like, video);
        }
    }

    // The host also calls onPause/onResume by hand, so these only act on a playing video.
    @Override
    public void onPause() {
        super.onPause();
        Map<String, Object> video = getCurrentVideo();
        if (video != null && !paused && params != null && params.mListener != null) {
            paused = true;
            params.mListener.onDPVideoPause(video);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Map<String, Object> video = getCurrentVideo();
        if (video != null && paused && params != null && params.mListener != null) {
            paused = false;
            params.mListener.onDPVideoContinue(video);
        }
    }
}
