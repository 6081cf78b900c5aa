/*
 * Builds Kuaishou content-page fragments for the host app. Each getter reads a numeric position
 * id, either from the KS_SP_KEY shared preferences or from the posId set here. It turns that id
 * into a KsScene through KsSdkManager and returns the fragment of the page the load manager
 * creates. loadDrawVideo goes one step further and places the draw-video fragment into the
 * container through the stored FragmentManager. The shared instance needs setContext before any
 * preference-based call, and setPosId, setFragmentManager or setViewGroup before the calls that
 * read them.
 */
package com.evvanor.adsdk.facade;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bytedance.sdk.commonsdk.biz.proguard.kssdk.KsSdkManager;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsFeedPage;
import com.kwad.sdk.api.KsHorizontalFeedPage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

/***
 * 主要封装快手视频个别特殊的接口
 */
public class EAKsVideo {

    public static final String TAG = "ADTAG";

    private Context     mContext;
    private FragmentManager mFragmentManager;
    private ViewGroup   mViewGroup;
    private String      posId;

    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built object.
     */
    private static volatile EAKsVideo instance;

    /**
     * 按 KS_DOUBLE_FEED_ID 获取视频流Fragment，未配置时返回 null
     */
    public Fragment getFeedPageFragment() {
        // Each id getter returns null while the id is not saved yet (the KS SDK has not started).
        String posId = mContext.getSharedPreferences("KS_SP_KEY", Context.MODE_PRIVATE).getString("KS_DOUBLE_FEED_ID", "");
        // A missing key yields the "" default and so an empty value. Any other value must parse as
        // a long, or Long.parseLong throws NumberFormatException; "abc" is one such value.
        if (posId.isEmpty())
            return null;
        KsScene scene = KsSdkManager.createSceneBuilder(Long.parseLong(posId)).build();
        KsLoadManager ksLoadManager = KsSdkManager.getLoadManager();
        KsFeedPage ksFeedPage = ksLoadManager.loadFeedPage(scene);
        return ksFeedPage.getFragment();
    }

    /**
     * 获取single大卡Fragment
     */
    public Fragment getSingleFeedPageFragment() {
        SharedPreferences preferences = mContext.getSharedPreferences("KS_SP_KEY", Context.MODE_PRIVATE);
        String doubleFeedId = preferences.getString("KS_SINGLE_FEED_ID", "");
        if (doubleFeedId.isEmpty())
            return null;
        KsScene scene = KsSdkManager.createSceneBuilder(Long.parseLong(doubleFeedId)).build();
        KsLoadManager ksLoadManager = KsSdkManager.getLoadManager();
        // Same load path as getFeedPageFragment; the page differs only by the id read from
        // KS_SINGLE_FEED_ID.
        KsFeedPage ksFeedPage = ksLoadManager.loadFeedPage(scene);
        return ksFeedPage.getFragment();
    }



    /**
     * 获取横版视频流Fragment
     */
    public Fragment getHorizontalFeedPageFragment() {
        SharedPreferences preferences = mContext.getSharedPreferences("KS_SP_KEY", Context.MODE_PRIVATE);
        String doubleFeedId = preferences.getString("KS_HENGBAN_FEED_ID", "");
        if (doubleFeedId.isEmpty())
            return null;
        KsScene scene = KsSdkManager.createSceneBuilder(Long.parseLong(doubleFeedId)).build();
        KsLoadManager ksLoadManager = KsSdkManager.getLoadManager();
        // The horizontal feed uses loadHorizontalFeedPage, a separate page type from the feed
        // pages, though the id lookup and the empty check are the same.
        KsHorizontalFeedPage ksHorizontalFeedPage = ksLoadManager.loadHorizontalFeedPage(scene);
        return ksHorizontalFeedPage.getFragment();
    }


    /**
     * 获取竖版短视频混合沉浸流Fragment
     */
    public Fragment getDrawVideoFragment() {
        SharedPreferences preferences = mContext.getSharedPreferences("KS_SP_KEY", Context.MODE_PRIVATE);
        String drawId = preferences.getString("KS_VIDEO_DRAW_ID", "");
        if (drawId.isEmpty())
            return null;
        KsScene scene = KsSdkManager.createSceneBuilder(Long.parseLong(drawId)).build();
        KsLoadManager ksLoadManager = KsSdkManager.getLoadManager();
        // Reads the same KS_VIDEO_DRAW_ID as loadDrawVideo, but returns the fragment for the
        // caller to place instead of attaching it.
        KsContentPage ksContentPage = ksLoadManager.loadContentPage(scene);
        return ksContentPage.getFragment();
    }

    /**
     * 获取大双列流Fragment
     */
    public Fragment getDoubleBigFeedPageFragment() {
        SharedPreferences preferences = mContext.getSharedPreferences("KS_SP_KEY", Context.MODE_PRIVATE);
        String doubleBigFeedId = preferences.getString("KS_DOUBLE_BIG_FEED_ID", "");
        if (doubleBigFeedId.isEmpty())
            return null;
        KsScene scene = KsSdkManager.createSceneBuilder(Long.parseLong(doubleBigFeedId)).build();
        KsLoadManager ksLoadManager = KsSdkManager.getLoadManager();
        KsFeedPage ksFeedPage = ksLoadManager.loadFeedPage(scene);
        return ksFeedPage.getFragment();

    }

    /**
     * 获取小双列流Fragment
     */
    public Fragment getDoubleSmallFeedPageFragment() {
        SharedPreferences preferences = mContext.getSharedPreferences("KS_SP_KEY", Context.MODE_PRIVATE);
        String doubleSmallFeedId = preferences.getString("KS_DOUBLE_SMALL_FEED_ID", "");
        if (doubleSmallFeedId.isEmpty())
            return null;
        KsScene scene = KsSdkManager.createSceneBuilder(Long.parseLong(doubleSmallFeedId)).build();
        KsLoadManager ksLoadManager = KsSdkManager.getLoadManager();
        KsFeedPage ksFeedPage = ksLoadManager.loadFeedPage(scene);
        return ksFeedPage.getFragment();
    }



    /**
     * 加载 KSVideo  DrawVideo  竖版短视频混合流沉浸演示
     */
    public void loadDrawVideo() {
        if (!isKsVideoAarLoaded()) {
            return;
        }
        // getString with a "" default gives "" for a missing key, so the empty test is what ends
        // the call when no draw id is saved.
        if (mContext.getSharedPreferences("KS_SP_KEY", Context.MODE_PRIVATE).getString("KS_VIDEO_DRAW_ID", "") == null ||
                mContext.getSharedPreferences("KS_SP_KEY", Context.MODE_PRIVATE).getString("KS_VIDEO_DRAW_ID", "").isEmpty())
            return;

        KsScene mScene = KsSdkManager.createSceneBuilder(Long.parseLong(mContext.getSharedPreferences("KS_SP_KEY", Context.MODE_PRIVATE).getString("KS_VIDEO_DRAW_ID", ""))).build();
        KsLoadManager mLoadManager = KsSdkManager.getLoadManager();
        KsContentPage mKsFragment = mLoadManager.loadContentPage(mScene);
        // replace swaps whatever fragment sits in the container with id mViewGroup.getId() for the
        // content page. commitNowAllowingStateLoss applies it at once and does not throw if the
        // host state was already saved. setFragmentManager and setViewGroup must be called
        // beforehand.
        mFragmentManager.beginTransaction().replace(mViewGroup.getId(), mKsFragment.getFragment())
                .commitNowAllowingStateLoss();

    }



    /**
     * 竖版短视频混合流沉浸库是否可用
     *
     * @return 总是 true
     */
    private static boolean isKsVideoAarLoaded() {
        return true;
    }




    private EAKsVideo() {}

    public static EAKsVideo getInstance() {
        if (instance == null) {
            synchronized (EAKsVideo.class) {
                if (instance == null) {
                    instance = new EAKsVideo();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the context read by every preference-based getter and by loadDrawVideo; calling those
     * before this throws NullPointerException.
     */
    public EAKsVideo setContext(Context context) {
        mContext = context;
        return this;
    }

    public EAKsVideo setFragmentManager(FragmentManager mFragmentManager) {
        this.mFragmentManager = mFragmentManager;
        return this;
    }

    public EAKsVideo setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public EAKsVideo setViewGroup(ViewGroup viewGroup) {
        mViewGroup = viewGroup;
        return this;
    }



    /**
     * 自定义广告位ID 加载DrawVideo 竖版短视频混合流沉浸  Fragment
     * @return
     */
    public Fragment getDrawVideoByPosId() {
        // posId must be set first, since a null posId fails at isEmpty. An empty one returns null,
        // and anything else must parse as a long.
        if (this.posId.isEmpty())
            return null;
        KsScene scene = KsSdkManager.createSceneBuilder(Long.parseLong(this.posId)).build();
        KsLoadManager ksLoadManager = KsSdkManager.getLoadManager();
        KsContentPage ksContentPage = ksLoadManager.loadContentPage(scene);
        return ksContentPage.getFragment();
    }


    /**
     * 自定义广告ID 竖逛流传入posId 加载   FeedPage Fragment
     */
    public Fragment getFeedPageByPosId() {
        if (this.posId.isEmpty())
            return null;
        // Same posId rules as getDrawVideoByPosId, but the id opens a feed page rather than a
        // content page.
        KsScene scene = KsSdkManager.createSceneBuilder(Long.parseLong(this.posId)).build();
        KsLoadManager ksLoadManager = KsSdkManager.getLoadManager();
        KsFeedPage ksFeedPage = ksLoadManager.loadFeedPage(scene);
        return ksFeedPage.getFragment();
    }

}
