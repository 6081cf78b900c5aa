// Stand-in for the story (novel) SDK com.bytedance.sdk.nov, which is closed and served by no registry.
// Reader settings and the app's providers/listeners; every field may stay unset (null means the default).
package com.bytedance.sdk.nov.api.params;

import com.bytedance.sdk.nov.api.iface.INovBannerAdProvider;
import com.bytedance.sdk.nov.api.iface.INovLockerInterceptor;
import com.bytedance.sdk.nov.api.iface.INovLockerViewProvider;
import com.bytedance.sdk.nov.api.iface.INovMenuDialogViewProvider;
import com.bytedance.sdk.nov.api.iface.INovMiddleLineAdProvider;
import com.bytedance.sdk.nov.api.iface.INovMiddlePageAdProvider;
import com.bytedance.sdk.nov.api.iface.INovReaderListener;
import com.bytedance.sdk.nov.api.iface.INovUnlockListener;

public class NovReaderConfig {
    /** Who shows the unlock reward ad: the SDK itself, or the app through onShowCustomAd. */
    public enum NovRewardAdMode { MODE_SDK, MODE_CUSTOM }

    public enum NovPageTurnMode { TURN_LEFT_RIGHT_TRANSLATE, TURN_LEFT_RIGHT_SIMULATE, TURN_LEFT_RIGHT_SLIP, TURN_UP_DOWN }

    /** Look of the recommendation cards on the book's end page. */
    public enum NovEndPageCardStyle { STYLE_ONLY_TEXT, STYLE_MIX }

    private NovRewardAdMode rewardAdMode = NovRewardAdMode.MODE_SDK;
    private NovPageTurnMode defaultPageTurnMode;
    private NovEndPageCardStyle endPageCardStyle = NovEndPageCardStyle.STYLE_MIX;
    private int defaultTextSize;
    private int endPageRecSize = 3;
    private INovUnlockListener unlockListener;
    private INovReaderListener readerListener;
    private INovLockerViewProvider customLockerViewProvider;
    private INovMenuDialogViewProvider customMenuDialogViewProvider;
    private INovLockerInterceptor lockerInterceptor;
    private INovMiddleLineAdProvider middleLineAdProvider;
    private INovMiddlePageAdProvider middlePageAdProvider;
    private INovBannerAdProvider bannerViewAdProvider;

    public NovReaderConfig setRewardAdMode(NovRewardAdMode mode) {
        this.rewardAdMode = mode == null ? NovRewardAdMode.MODE_SDK : mode;
        return this;
    }

    public NovReaderConfig setDefaultPageTurnMode(NovPageTurnMode mode) {
        this.defaultPageTurnMode = mode;
        return this;
    }

    public NovReaderConfig setEndPageCardStyle(NovEndPageCardStyle style) {
        this.endPageCardStyle = style;
        return this;
    }

    /** Paragraph text size in sp; 0 or less keeps the reader's default. */
    public NovReaderConfig setDefaultTextSize(int size) {
        this.defaultTextSize = size;
        return this;
    }

    /** Number of other books recommended on the end page. */
    public NovReaderConfig setEndPageRecSize(int size) {
        this.endPageRecSize = size;
        return this;
    }

    public NovReaderConfig setUnlockListener(INovUnlockListener listener) {
        this.unlockListener = listener;
        return this;
    }

    public NovReaderConfig setReaderListener(INovReaderListener listener) {
        this.readerListener = listener;
        return this;
    }

    public NovReaderConfig setCustomLockerViewProvider(INovLockerViewProvider provider) {
        this.customLockerViewProvider = provider;
        return this;
    }

    public NovReaderConfig setCustomMenuDialogViewProvider(INovMenuDialogViewProvider provider) {
        this.customMenuDialogViewProvider = provider;
        return this;
    }

    public NovReaderConfig setLockerInterceptor(INovLockerInterceptor interceptor) {
        this.lockerInterceptor = interceptor;
        return this;
    }

    public NovReaderConfig setMiddleLineAdProvider(INovMiddleLineAdProvider provider) {
        this.middleLineAdProvider = provider;
        return this;
    }

    public NovReaderConfig setMiddlePageAdProvider(INovMiddlePageAdProvider provider) {
        this.middlePageAdProvider = provider;
        return this;
    }

    public NovReaderConfig setBannerViewAdProvider(INovBannerAdProvider provider) {
        this.bannerViewAdProvider = provider;
        return this;
    }

    public NovRewardAdMode getRewardAdMode() {
        return rewardAdMode;
    }

    public NovPageTurnMode getDefaultPageTurnMode() {
        return defaultPageTurnMode;
    }

    public NovEndPageCardStyle getEndPageCardStyle() {
        return endPageCardStyle;
    }

    public int getDefaultTextSize() {
        return defaultTextSize;
    }

    public int getEndPageRecSize() {
        return endPageRecSize;
    }

    public INovUnlockListener getUnlockListener() {
        return unlockListener;
    }

    public INovReaderListener getReaderListener() {
        return readerListener;
    }

    public INovLockerViewProvider getCustomLockerViewProvider() {
        return customLockerViewProvider;
    }

    public INovMenuDialogViewProvider getCustomMenuDialogViewProvider() {
        return customMenuDialogViewProvider;
    }

    public INovLockerInterceptor getLockerInterceptor() {
        return lockerInterceptor;
    }

    public INovMiddleLineAdProvider getMiddleLineAdProvider() {
        return middleLineAdProvider;
    }

    public INovMiddlePageAdProvider getMiddlePageAdProvider() {
        return middlePageAdProvider;
    }

    public INovBannerAdProvider getBannerViewAdProvider() {
        return bannerViewAdProvider;
    }
}
