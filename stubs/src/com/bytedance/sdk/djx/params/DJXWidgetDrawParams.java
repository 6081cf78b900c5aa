// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// Settings of the draw (swipe) feed widget, set through chained calls.
package com.bytedance.sdk.djx.params;

import android.view.View;

import com.bytedance.sdk.djx.IDJXDramaDetailDelegate;
import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;

public class DJXWidgetDrawParams {
    /** Bottom offset of the feed's ad slot, in dp. */
    public int mAdOffset;
    public int mDrawContentType;
    public int mDrawChannelType;
    public boolean mHideChannelName;
    public boolean mHideLikeButton;
    public boolean mHideFavorButton;
    public boolean mHideDramaInfo;
    public boolean mHideDramaEnter;
    /** Episodes of each drama the feed plays before it asks to unlock or to enter the detail. */
    public int mDramaFree = Integer.MAX_VALUE;
    /** Drama put first in the feed; zero or less means none. */
    public long mTopDramaId = -1;
    public boolean mHideClose;
    public View.OnClickListener mCloseListener;
    public IDJXDrawListener mListener;
    public IDJXAdListener mAdListener;
    public IDJXDramaDetailDelegate mEnterDelegate;
    public DJXDramaDetailConfig mDetailConfig;

    public static DJXWidgetDrawParams obtain() {
        return new DJXWidgetDrawParams();
    }

    public DJXWidgetDrawParams adOffset(int offset) {
        mAdOffset = offset;
        return this;
    }

    public DJXWidgetDrawParams drawContentType(int type) {
        mDrawContentType = type;
        return this;
    }

    public DJXWidgetDrawParams drawChannelType(int type) {
        mDrawChannelType = type;
        return this;
    }

    public DJXWidgetDrawParams hideChannelName(boolean hide) {
        mHideChannelName = hide;
        return this;
    }

    public DJXWidgetDrawParams hideLikeButton(boolean hide) {
        mHideLikeButton = hide;
        return this;
    }

    public DJXWidgetDrawParams hideFavorButton(boolean hide) {
        mHideFavorButton = hide;
        return this;
    }

    public DJXWidgetDrawParams hideDramaInfo(boolean hide) {
        mHideDramaInfo = hide;
        return this;
    }

    public DJXWidgetDrawParams hideDramaEnter(boolean hide) {
        mHideDramaEnter = hide;
        return this;
    }

    public DJXWidgetDrawParams dramaFree(int free) {
        mDramaFree = free;
        return this;
    }

    public DJXWidgetDrawParams topDramaId(int id) {
        mTopDramaId = id;
        return this;
    }

    /** listener runs when the close button is tapped; null closes the hosting screen. */
    public DJXWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) {
        mHideClose = hide;
        mCloseListener = listener;
        return this;
    }

    public DJXWidgetDrawParams listener(IDJXDrawListener listener) {
        mListener = listener;
        return this;
    }

    public DJXWidgetDrawParams adListener(IDJXAdListener listener) {
        mAdListener = listener;
        return this;
    }

    public DJXWidgetDrawParams setEnterDelegate(IDJXDramaDetailDelegate delegate) {
        mEnterDelegate = delegate;
        return this;
    }

    /** Used when no enter delegate is set: locked episodes then unlock inside the feed. */
    public DJXWidgetDrawParams detailConfig(DJXDramaDetailConfig config) {
        mDetailConfig = config;
        return this;
    }
}
