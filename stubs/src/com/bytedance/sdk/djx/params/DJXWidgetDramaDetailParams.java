// Stand-in for the closed short-drama SDK (com.bytedance.sdk.djx), served by no registry.
// Settings of the drama detail widget: which drama, from which episode, with which config.
package com.bytedance.sdk.djx.params;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;

public class DJXWidgetDramaDetailParams {

    /** Where the user came from; kept in the play events as "enter_from". */
    public enum DJXDramaEnterFrom {
        DEFAULT,
        SKIT_MIXED
    }

    public DJXDrama mDrama;
    /** Episode to start at (1-based); 0 resumes at the drama's last played episode, else 1. */
    public int mIndex;
    /** Seconds already played of the start episode. */
    public int mCurrentDuration;
    public DJXDramaEnterFrom mFrom = DJXDramaEnterFrom.DEFAULT;
    public DJXDramaDetailConfig mDetailConfig;

    public static DJXWidgetDramaDetailParams obtain() {
        return new DJXWidgetDramaDetailParams();
    }

    public DJXWidgetDramaDetailParams drama(DJXDrama drama) {
        mDrama = drama;
        return this;
    }

    public DJXWidgetDramaDetailParams index(int index) {
        mIndex = index;
        return this;
    }

    public DJXWidgetDramaDetailParams currentDuration(int seconds) {
        mCurrentDuration = seconds;
        return this;
    }

    public DJXWidgetDramaDetailParams from(DJXDramaEnterFrom from) {
        mFrom = from;
        return this;
    }

    public DJXWidgetDramaDetailParams detailConfig(DJXDramaDetailConfig config) {
        mDetailConfig = config;
        return this;
    }
}
