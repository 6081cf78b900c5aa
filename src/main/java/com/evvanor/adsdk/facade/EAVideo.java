/*
 * Embeds a short-video draw feed into the caller's screen: after setFragmentManager and
 * setViewGroup, loadAndShow asks the content SDK, through DPSdkHolder, for a draw widget and puts
 * its fragment into the given container. One shared instance keeps the fragment manager and
 * container between calls, so a later screen must set its own before showing. When the content SDK
 * has not started, or it returns no widget, nothing is shown and no error is reported.
 */
package com.evvanor.adsdk.facade;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.DPSdkHolder;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPWidget;

import java.util.List;
import java.util.Map;

public class EAVideo {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile EAVideo instance;
    public static final String TAG = "ADTAG";
    private Context mContext;
    /**
     * Must be set before loadAndShow, and must manage the layout that holds mViewGroup, or the
     * fragment transaction cannot find the container.
     */
    private FragmentManager mFragmentManager;
    /**
     * Only its id is used: the fragment manager looks the container up by that id, so the view
     * needs an id set.
     */
    private ViewGroup mViewGroup;

    private EAVideo() {
    }

    public static EAVideo getInstance() {
        if (instance == null) {
            synchronized (EAVideo.class) {
                if (instance == null) {
                    instance = new EAVideo();
                }
            }
        }
        return instance;
    }

    public EAVideo setContext(Context context) {
        this.mContext = context;
        return this;
    }

    /**
     * Commits a fragment transaction synchronously, so it has to run where fragment transactions
     * are allowed, normally the main thread.
     */
    public void initDrawWidget() {
        // Does nothing when DPSdkHolder.started is false, so no fragment is added.
        if (DPSdkHolder.started) {
            // The params set ad offset 0 and draw content type 1, hide the channel name, the guide
            // and the close button (with no close listener); every ad and draw callback below only
            // receives events and changes no state.
            DPWidgetDrawParams adParams = DPWidgetDrawParams.obtain()
                    .adOffset(0).drawContentType(1).hideChannelName(true)
                    .showGuide(false).hideClose(true, null)
                    .adListener(new IDPAdListener() {
                        @Override
                        public void onDPAdPlayComplete(Map<String, Object> map) {
                        }

                        @Override
                        public void onDPAdPlayPause(Map<String, Object> map) {
                        }

                        @Override
                        public void onDPAdPlayContinue(Map<String, Object> map) {
                        }

                        @Override
                        public void onDPAdPlayStart(Map<String, Object> map) {
                        }

                        @Override
                        public void onDPAdRequest(Map<String, Object> map) {
                            String s = "onDPAdRequest: " + map;
                        }

                        @Override
                        public void onDPAdRequestSuccess(Map<String, Object> map) {
                            String s = "onDPAdRequestSuccess: " + map;
                        }

                        @Override
                        public void onDPAdRequestFail(int i, String s, Map<String, Object> map) {
                            String message = "onDPAdRequestFail: " + i + " " + s + " " + map;
                        }

                        @Override
                        public void onDPAdFillFail(Map<String, Object> map) {
                        }

                        @Override
                        public void onDPAdClicked(Map<String, Object> map) {
                        }

                        @Override
                        public void onDPAdShow(Map<String, Object> map) {
                        }

                        @Override
                        public void onSkippedVideo(Map<String, Object> map) {
                        }

                        @Override
                        public void onRewardVerify(Map<String, Object> map) {
                        }
                    })
                    .listener(new IDPDrawListener() {
                        @Override
                        public void onDPRequestStart(@Nullable Map<String, Object> map) {
                        }

                        @Override
                        public void onDPRequestSuccess(List<Map<String, Object>> list) {
                        }

                        @Override
                        public void onDPRequestFail(int i, String s, @Nullable Map<String, Object> map) {
                        }

                        @Override
                        public void onDPClickAvatar(Map<String, Object> map) {
                        }

                        @Override
                        public void onDPClickAuthorName(Map<String, Object> map) {
                        }

                        @Override
                        public void onDPClickLike(boolean b, Map<String, Object> map) {
                        }

                        @Override
                        public void onDPClickComment(Map<String, Object> map) {
                        }

                        @Override
                        public void onDPClickShare(@Nullable Map<String, Object> map) {
                            String s = "onDPClickShare " + map;
                        }

                        @Override
                        public void onDPVideoPlay(Map<String, Object> map) {
                        }

                        @Override
                        public void onDPVideoPause(Map<String, Object> map) {
                        }

                        @Override
                        public void onDPVideoContinue(Map<String, Object> map) {
                        }

                        @Override
                        public void onDPVideoCompletion(Map<String, Object> map) {
                        }

                        @Override
                        public void onDPVideoOver(Map<String, Object> map) {
                        }

                        @Override
                        public void onChannelTabChange(int position) {
                            String s = "onChannelTabChange, is " + position;
                        }

                        @Override
                        public void onDPPageChange(int position) {
                            String s = "onDPPageChange: " + position;
                        }

                        @Override
                        public void onDPRefreshFinish() {
                        }

                        @Override
                        public void onDPClose() {
                        }
                    });
            // createDraw may return null, in which case the container is left as it was.
            IDPWidget dpWidget = DPSdkHolder.factory.createDraw(adParams);
            if (dpWidget != null) {
                Fragment fragment = dpWidget.getFragment();
                // replace removes any fragment already in the container, so calling loadAndShow
                // again swaps in a fresh feed; commitNowAllowingStateLoss runs the transaction at
                // once, so the fragment is attached when this returns, and it does not throw when
                // the activity state was already saved. With no fragment manager or container set,
                // this line throws NullPointerException, which the method does not catch.
                mFragmentManager.beginTransaction().replace(mViewGroup.getId(), fragment).commitNowAllowingStateLoss();
            }
        }
    }

    public void loadAndShow() {
        // Same as initDrawWidget; the widget has no separate load step.
        initDrawWidget();
    }

    /**
     * Returns this so the setters and loadAndShow can be chained in one expression.
     */
    public EAVideo setFragmentManager(FragmentManager mFragmentManager) {
        this.mFragmentManager = mFragmentManager;
        return this;
    }

    public EAVideo setViewGroup(ViewGroup mViewGroup) {
        this.mViewGroup = mViewGroup;
        return this;
    }

}
