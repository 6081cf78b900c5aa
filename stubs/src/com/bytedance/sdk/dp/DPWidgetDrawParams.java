// Stand-in for the closed video SDK (com.bytedance.sdk.dp), served by no registry.
// Settings of the draw video feed, set through chained calls.
package com.bytedance.sdk.dp;

import android.view.View;

public class DPWidgetDrawParams {
    /** Bottom offset of the feed's ad slot, in dp. */
    public int mAdOffset;
    public int mDrawContentType;
    public boolean mHideChannelName;
    public boolean mShowGuide;
    public boolean mHideClose;
    public View.OnClickListener mCloseListener;
    public IDPAdListener mAdListener;
    public IDPDrawListener mListener;

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams adOffset(int offset) {
        mAdOffset = offset;
        return this;
    }

    public DPWidgetDrawParams drawContentType(int type) {
        mDrawContentType = type;
        return this;
    }

    public DPWidgetDrawParams hideChannelName(boolean hide) {
        mHideChannelName = hide;
        return this;
    }

    /** Shows a swipe hint until the first page change. */
    public DPWidgetDrawParams showGuide(boolean show) {
        mShowGuide = show;
        return this;
    }

    /** listener runs after onDPClose when the close button is tapped; null closes the hosting screen. */
    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) {
        mHideClose = hide;
        mCloseListener = listener;
        return this;
    }

    public DPWidgetDrawParams adListener(IDPAdListener listener) {
        mAdListener = listener;
        return this;
    }

    public DPWidgetDrawParams listener(IDPDrawListener listener) {
        mListener = listener;
        return this;
    }
}
