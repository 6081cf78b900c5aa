// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// What the draw and detail widgets share: a view built in code (title with episode number,
// info line, notice, button row), the play-event map, favourites behind the host's login,
// and the unlock flow through the host's IDJXDramaUnlockListener.
package com.bytedance.sdk.djx.core;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.DJXSdkConfig;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;

import java.util.HashMap;
import java.util.Map;

public abstract class DramaWidgetFragment extends Fragment implements IDJXWidget {

    protected final DramaCatalog catalog = DramaCatalog.get();
    /** Set by destroy(): the widget then calls no host listener any more. */
    protected boolean destroyed;

    protected LinearLayout root;
    protected TextView titleView;
    protected TextView infoView;
    protected TextView noticeView;
    protected LinearLayout buttonRow;

    protected DJXDrama drama;
    /** Episode now playing (1-based), 0 before the first. */
    protected int episode;
    private long episodeStartedAt;
    private int startOffsetSeconds;

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    public DJXDrama getCurrentDrama() {
        return drama;
    }

    public int getCurrentEpisode() {
        return episode;
    }

    protected View buildBaseView(Context context) {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        infoView = new TextView(context);
        noticeView = new TextView(context);
        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(titleView);
        root.addView(infoView);
        root.addView(noticeView);
        root.addView(buttonRow);
        return root;
    }

    protected Button addButton(String text, View.OnClickListener listener) {
        Button b = new Button(root.getContext());
        b.setText(text);
        b.setOnClickListener(listener);
        buttonRow.addView(b);
        return b;
    }

    protected void showNotice(String text) {
        if (noticeView != null) {
            noticeView.setText(text);
        }
    }

    /** Shows the episode, records it in the history and starts its play clock. */
    protected void markPlaying(DJXDrama d, int index, int offsetSeconds) {
        drama = d;
        episode = index;
        d.index = index;
        episodeStartedAt = SystemClock.elapsedRealtime();
        startOffsetSeconds = offsetSeconds;
        catalog.recordPlay(d.id, index);
        titleView.setText(d.title + " 第" + index + "集");
        infoView.setText(d.type + " · 共" + d.total + "集 · " + (d.status == 0 ? "已完结" : "连载中") + "\n" + d.desc);
        showNotice(offsetSeconds > 0 ? "从第" + offsetSeconds + "秒继续播放" : "");
    }

    /** Seconds played of the current episode. */
    protected int playedSeconds() {
        if (episode == 0) {
            return 0;
        }
        return startOffsetSeconds + (int) ((SystemClock.elapsedRealtime() - episodeStartedAt) / 1000);
    }

    /** The map handed to play and page events. */
    protected static Map<String, Object> playMap(DJXDrama d, int index) {
        Map<String, Object> map = new HashMap<>();
        map.put("drama_id", d.id);
        map.put("title", d.title);
        map.put("desc", d.desc);
        map.put("type", d.type);
        map.put("cover_image", d.coverImage);
        map.put("total", d.total);
        map.put("status", d.status);
        map.put("index", index);
        return map;
    }

    protected boolean blockedByTeenMode() {
        if (DJXSdk.isTeenagerMode()) {
            showNotice("青少年模式下无法观看短剧");
            return true;
        }
        return false;
    }

    /** Flips the favourite mark; the first time, the host's router must log the user in. */
    protected void toggleFavor(Button button) {
        DJXDrama d = drama;
        if (d == null) {
            return;
        }
        Runnable apply = () -> {
            boolean now = !catalog.isFavor(d.id);
            catalog.setFavor(d.id, now);
            button.setText(now ? "已收藏" : "收藏");
        };
        DJXSdkConfig config = DJXSdk.getConfig();
        if (catalog.isLoggedIn() || config == null || config.router == null) {
            apply.run();
            return;
        }
        config.router.onLogin(new IDJXService.IDJXCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok, DJXOthers others) {
                if (Boolean.TRUE.equals(ok)) {
                    catalog.setLoggedIn(true);
                    MainThread.post(apply);
                }
            }

            @Override
            public void onError(DJXError error) {
                MainThread.post(() -> showNotice("登录失败：" + error.msg));
            }
        });
    }

    /**
     * Asks the host to unlock episode index. The host answers through onConfirm (handled on the
     * main thread, once); on a valid answer MODE_COMMON plays the SDK's reward ad, the episodes
     * are unlocked and onUnlocked runs. The host hears the outcome in unlockFlowEnd.
     */
    protected void runUnlock(DJXDrama d, int index, DJXDramaDetailConfig config, Runnable onUnlocked) {
        IDJXDramaUnlockListener listener = config.unlockListener;
        if (listener == null) {
            showNotice("第" + index + "集需解锁");
            return;
        }
        showNotice("第" + index + "集需解锁，解锁中…");
        Map<String, Object> map = new HashMap<>();
        map.put("drama_id", d.id);
        map.put("index", index);
        boolean[] answered = {false};
        listener.unlockFlowStart(d, info -> MainThread.post(() -> {
            if (answered[0] || destroyed) {
                return;
            }
            answered[0] = true;
            if (info == null || info.cancel) {
                showNotice("第" + index + "集未解锁");
                listener.unlockFlowEnd(d, IDJXDramaUnlockListener.UnlockErrorStatus.UNLOCK_CANCELED, map);
                return;
            }
            if (info.dramaId != d.id || info.lockSet <= 0) {
                showNotice("第" + index + "集未解锁");
                listener.unlockFlowEnd(d, IDJXDramaUnlockListener.UnlockErrorStatus.UNLOCK_INFO_INVALID, map);
                return;
            }
            IDJXAdListener ad = config.adListener;
            if (config.mode == DJXDramaUnlockAdMode.MODE_COMMON && ad != null) {
                Map<String, Object> adMap = new HashMap<>(map);
                adMap.put("lock_set", info.lockSet);
                ad.onDJXAdRequest(adMap);
                ad.onDJXAdShow(adMap);
                ad.onDJXRewardVerify(adMap);
            }
            catalog.unlock(d.id, index, info.lockSet, d.total);
            listener.unlockFlowEnd(d, null, map);
            onUnlocked.run();
        }), map);
    }
}
