/*
 * Gathers the view ids a native ad layout uses, as plain ints: the container layout, text and
 * image views, app-detail fields, and a set of gdt-prefixed image, video and container ids. A
 * caller fills a Builder through chained setters and then calls its builder() method, which hands
 * the Builder to the private constructor. That constructor copies all 25 values, so the result no
 * longer depends on the Builder. The built object stays mutable through its own setters, and any
 * id that is never set stays 0.
 */
package com.evvanor.adsdk.dto;

/**
 * 原生广告各控件id配置, 通过 Builder 构建
 */
public class NativeViewConfig {
    /**
     * Each field here has a twin of the same name in Builder. A new id needs a field in both
     * places, a copy line in the constructor, a getter and setter, and a toString entry, or it
     * silently stays 0.
     */
    private int layoutId; // 容器布局id

    /**
     * No id is range-checked, so any int, including 0 or a negative value, is stored as given.
     */
    private int titleId; // 标题控件id

    private int adSourceId; // 广告来源提示文字控件id

    private int adSourceImgId; //广告来源图片布局id

    private int contentId; // 内容描述文字控件id

    private int actBtnId; // 点击(查看详情)按钮控件id

    private int closeImgId; // 关闭图片控件id

    private int appNameId; // 应用名称控件

    private int appAuthorNameId; // 应用作者名称

    private int appVersionId; // 应用软件版本

    private int appPermissionId; // 应用权限id

    private int appPrivacyId; // 应用隐私

    private int appFunctionId; // 应用功能介绍

    private int adIconId; // 广告icon控件id

    private int adImgId; //广告图片控件id

    private int adVideoId; //广告视频控件id

    /**
     * Kept apart from adVideoId, so the gdt-prefixed ids and the generic ones can point at
     * different views; setting one never fills the other.
     */
    private int gdtAdVideoId; //广点通视频广告id

    private int gdtImgPosterId; //广点通图片广告poster图id

    private int gdtImgOne; // 广点通3图模板图片1

    private int gdtImgTwo; //广点通3图模板图片2

    private int gdtImgThree; //广点通3图模板图片3

    private int gdtImgThreeDesc; //广点通3图模板图片描述信息

    private int gdtImgThreeTitle; // 广点通三图模板标题

    private int gdtNativeAdContainer; // 广点通广告容器

    private int gdtNative3imgAdContainer; // 广点通三图模板广告容器

    /**
     * Private, so instances come only from Builder.builder(). It reads each Builder field once,
     * and because all of them are ints the copy is complete, so later Builder changes never reach
     * this object.
     */
    private NativeViewConfig(Builder builder) {
        // The copy order follows the field order above, which makes a missed field easy to spot
        // when the two lists are compared.
        this.layoutId = builder.layoutId;
        this.titleId = builder.titleId;
        this.adSourceId = builder.adSourceId;
        this.adSourceImgId = builder.adSourceImgId;
        this.contentId = builder.contentId;
        this.actBtnId = builder.actBtnId;
        this.closeImgId = builder.closeImgId;
        this.appNameId = builder.appNameId;
        this.appAuthorNameId = builder.appAuthorNameId;
        this.appVersionId = builder.appVersionId;
        this.appPermissionId = builder.appPermissionId;
        this.appPrivacyId = builder.appPrivacyId;
        this.appFunctionId = builder.appFunctionId;
        this.adIconId = builder.adIconId;
        this.adImgId = builder.adImgId;
        this.adVideoId = builder.adVideoId;
        this.gdtAdVideoId = builder.gdtAdVideoId;
        this.gdtImgPosterId = builder.gdtImgPosterId;
        this.gdtImgOne = builder.gdtImgOne;
        this.gdtImgTwo = builder.gdtImgTwo;
        this.gdtImgThree = builder.gdtImgThree;
        this.gdtImgThreeDesc = builder.gdtImgThreeDesc;
        this.gdtImgThreeTitle = builder.gdtImgThreeTitle;
        this.gdtNativeAdContainer = builder.gdtNativeAdContainer;
        this.gdtNative3imgAdContainer = builder.gdtNative3imgAdContainer;
    }

    /**
     * The getters return the stored id as is, which is 0 for any id that was set neither on the
     * Builder nor through a setter below.
     */
    public int getActBtnId() {
        return actBtnId;
    }

    public int getAdIconId() {
        return adIconId;
    }

    public int getAdImgId() {
        return adImgId;
    }

    public int getAdSourceId() {
        return adSourceId;
    }

    public int getAdSourceImgId() {
        return adSourceImgId;
    }

    public int getAdVideoId() {
        return adVideoId;
    }

    public int getAppAuthorNameId() {
        return appAuthorNameId;
    }

    public int getAppFunctionId() {
        return appFunctionId;
    }

    public int getAppNameId() {
        return appNameId;
    }

    public int getAppPermissionId() {
        return appPermissionId;
    }

    public int getAppPrivacyId() {
        return appPrivacyId;
    }

    public int getAppVersionId() {
        return appVersionId;
    }

    public int getCloseImgId() {
        return closeImgId;
    }

    public int getContentId() {
        return contentId;
    }

    /**
     * Both this and getAdVideoId can return non-zero values at the same time; this class does not
     * choose which one applies.
     */
    public int getGdtAdVideoId() {
        return gdtAdVideoId;
    }

    public int getGdtImgOne() {
        return gdtImgOne;
    }

    public int getGdtImgPosterId() {
        return gdtImgPosterId;
    }

    public int getGdtImgThree() {
        return gdtImgThree;
    }

    public int getGdtImgThreeDesc() {
        return gdtImgThreeDesc;
    }

    public int getGdtImgThreeTitle() {
        return gdtImgThreeTitle;
    }

    public int getGdtImgTwo() {
        return gdtImgTwo;
    }

    /**
     * Returned separately from getGdtNativeAdContainer; the class keeps both values and never
     * derives one from the other.
     */
    public int getGdtNative3imgAdContainer() {
        return gdtNative3imgAdContainer;
    }

    public int getGdtNativeAdContainer() {
        return gdtNativeAdContainer;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getTitleId() {
        return titleId;
    }

    /**
     * Setters change this instance in place after building, so every holder of the same reference
     * sees the new id; build a fresh config through Builder when a separate variant is needed.
     */
    public void setActBtnId(int actBtnId) {
        this.actBtnId = actBtnId;
    }

    public void setAdIconId(int adIconId) {
        this.adIconId = adIconId;
    }

    public void setAdImgId(int adImgId) {
        this.adImgId = adImgId;
    }

    public void setAdSourceId(int adSourceId) {
        this.adSourceId = adSourceId;
    }

    public void setAdSourceImgId(int adSourceImgId) {
        this.adSourceImgId = adSourceImgId;
    }

    public void setAdVideoId(int adVideoId) {
        this.adVideoId = adVideoId;
    }

    public void setAppAuthorNameId(int appAuthorNameId) {
        this.appAuthorNameId = appAuthorNameId;
    }

    public void setAppFunctionId(int appFunctionId) {
        this.appFunctionId = appFunctionId;
    }

    public void setAppNameId(int appNameId) {
        this.appNameId = appNameId;
    }

    public void setAppPermissionId(int appPermissionId) {
        this.appPermissionId = appPermissionId;
    }

    public void setAppPrivacyId(int appPrivacyId) {
        this.appPrivacyId = appPrivacyId;
    }

    public void setAppVersionId(int appVersionId) {
        this.appVersionId = appVersionId;
    }

    public void setCloseImgId(int closeImgId) {
        this.closeImgId = closeImgId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setGdtAdVideoId(int gdtAdVideoId) {
        this.gdtAdVideoId = gdtAdVideoId;
    }

    public void setGdtImgOne(int gdtImgOne) {
        this.gdtImgOne = gdtImgOne;
    }

    public void setGdtImgPosterId(int gdtImgPosterId) {
        this.gdtImgPosterId = gdtImgPosterId;
    }

    public void setGdtImgThree(int gdtImgThree) {
        this.gdtImgThree = gdtImgThree;
    }

    public void setGdtImgThreeDesc(int gdtImgThreeDesc) {
        this.gdtImgThreeDesc = gdtImgThreeDesc;
    }

    public void setGdtImgThreeTitle(int gdtImgThreeTitle) {
        this.gdtImgThreeTitle = gdtImgThreeTitle;
    }

    public void setGdtImgTwo(int gdtImgTwo) {
        this.gdtImgTwo = gdtImgTwo;
    }

    public void setGdtNative3imgAdContainer(int gdtNative3imgAdContainer) {
        this.gdtNative3imgAdContainer = gdtNative3imgAdContainer;
    }

    public void setGdtNativeAdContainer(int gdtNativeAdContainer) {
        this.gdtNativeAdContainer = gdtNativeAdContainer;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    /**
     * Lists all 25 ids in field order, which makes it easy to compare a built config against the
     * Builder calls that produced it.
     */
    @Override
    public String toString() {
        return "NativeViewConfig{" +
                "layoutId=" + layoutId +
                ", titleId=" + titleId +
                ", adSourceId=" + adSourceId +
                ", adSourceImgId=" + adSourceImgId +
                ", contentId=" + contentId +
                ", actBtnId=" + actBtnId +
                ", closeImgId=" + closeImgId +
                ", appNameId=" + appNameId +
                ", appAuthorNameId=" + appAuthorNameId +
                ", appVersionId=" + appVersionId +
                ", appPermissionId=" + appPermissionId +
                ", appPrivacyId=" + appPrivacyId +
                ", appFunctionId=" + appFunctionId +
                ", adIconId=" + adIconId +
                ", adImgId=" + adImgId +
                ", adVideoId=" + adVideoId +
                ", gdtAdVideoId=" + gdtAdVideoId +
                ", gdtImgPosterId=" + gdtImgPosterId +
                ", gdtImgOne=" + gdtImgOne +
                ", gdtImgTwo=" + gdtImgTwo +
                ", gdtImgThree=" + gdtImgThree +
                ", gdtImgThreeDesc=" + gdtImgThreeDesc +
                ", gdtImgThreeTitle=" + gdtImgThreeTitle +
                ", gdtNativeAdContainer=" + gdtNativeAdContainer +
                ", gdtNative3imgAdContainer=" + gdtNative3imgAdContainer +
                '}';
    }

    /**
     * Collects ids before construction. Its fields start at 0 and each setter returns this so
     * calls chain, for example new Builder().setLayoutId(a).setTitleId(b).builder().
     */
    public static class Builder {
        private int layoutId;
        private int titleId;
        private int adSourceId;
        private int adSourceImgId;
        private int contentId;
        private int actBtnId;
        private int closeImgId;
        private int appNameId; // 应用名称控件
        private int appAuthorNameId; // 应用作者名称
        private int appVersionId; // 应用软件版本
        private int appPermissionId; // 应用权限id
        private int appPrivacyId; // 应用隐私
        private int appFunctionId; // 应用功能介绍
        private int adIconId;
        private int adImgId;
        private int adVideoId;
        private int gdtAdVideoId;
        private int gdtImgPosterId;
        private int gdtImgOne;
        private int gdtImgTwo;
        private int gdtImgThree;
        private int gdtImgThreeDesc;
        private int gdtImgThreeTitle;
        private int gdtNativeAdContainer;
        private int gdtNative3imgAdContainer;

        /**
         * Each call creates a new NativeViewConfig from the current values, so one Builder can
         * yield several independent configs, and a setter called between two calls affects only
         * the second.
         */
        public NativeViewConfig builder() {
            return new NativeViewConfig(this);
        }

        /**
         * Every setter stores its value without checks, so negative or repeated ids are accepted,
         * and calling the same setter twice keeps the last value.
         */
        public Builder setActBtnId(int actBtnId) {
            this.actBtnId = actBtnId;
            return this;
        }

        public Builder setAdIconId(int adIconId) {
            this.adIconId = adIconId;
            return this;
        }

        /**
         * Separate from setAdIconId and setAdVideoId; each fills its own field, and nothing here
         * chooses between image and video.
         */
        public Builder setAdImgId(int adImgId) {
            this.adImgId = adImgId;
            return this;
        }

        public Builder setAdSourceId(int adSourceId) {
            this.adSourceId = adSourceId;
            return this;
        }

        public Builder setAdSourceImgId(int adSourceImgId) {
            this.adSourceImgId = adSourceImgId;
            return this;
        }

        public Builder setAdVideoId(int adVideoId) {
            this.adVideoId = adVideoId;
            return this;
        }

        public Builder setAppAuthorNameId(int appAuthorNameId) {
            this.appAuthorNameId = appAuthorNameId;
            return this;
        }

        public Builder setAppFunctionId(int appFunctionId) {
            this.appFunctionId = appFunctionId;
            return this;
        }

        public Builder setAppNameId(int appNameId) {
            this.appNameId = appNameId;
            return this;
        }

        public Builder setAppPermissionId(int appPermissionId) {
            this.appPermissionId = appPermissionId;
            return this;
        }

        public Builder setAppPrivacyId(int appPrivacyId) {
            this.appPrivacyId = appPrivacyId;
            return this;
        }

        public Builder setAppVersionId(int appVersionId) {
            this.appVersionId = appVersionId;
            return this;
        }

        public Builder setCloseImgId(int closeImgId) {
            this.closeImgId = closeImgId;
            return this;
        }

        public Builder setContentId(int contentId) {
            this.contentId = contentId;
            return this;
        }

        /**
         * Fills gdtAdVideoId only; adVideoId keeps whatever setAdVideoId stored, or 0.
         */
        public Builder setGdtAdVideoId(int gdtAdVideoId) {
            this.gdtAdVideoId = gdtAdVideoId;
            return this;
        }

        /**
         * The three image setters, together with setGdtImgThreeDesc and setGdtImgThreeTitle, fill
         * independent fields, so setting only some of them leaves the rest at 0.
         */
        public Builder setGdtImgOne(int gdtImgOne) {
            this.gdtImgOne = gdtImgOne;
            return this;
        }

        public Builder setGdtImgPosterId(int gdtImgPosterId) {
            this.gdtImgPosterId = gdtImgPosterId;
            return this;
        }

        public Builder setGdtImgThree(int gdtImgThree) {
            this.gdtImgThree = gdtImgThree;
            return this;
        }

        public Builder setGdtImgThreeDesc(int gdtImgThreeDesc) {
            this.gdtImgThreeDesc = gdtImgThreeDesc;
            return this;
        }

        public Builder setGdtImgThreeTitle(int gdtImgThreeTitle) {
            this.gdtImgThreeTitle = gdtImgThreeTitle;
            return this;
        }

        public Builder setGdtImgTwo(int gdtImgTwo) {
            this.gdtImgTwo = gdtImgTwo;
            return this;
        }

        /**
         * Distinct from setGdtNativeAdContainer; both may be set on one Builder, and each value is
         * kept in its own field.
         */
        public Builder setGdtNative3imgAdContainer(int gdtNative3imgAdContainer) {
            this.gdtNative3imgAdContainer = gdtNative3imgAdContainer;
            return this;
        }

        public Builder setGdtNativeAdContainer(int gdtNativeAdContainer) {
            this.gdtNativeAdContainer = gdtNativeAdContainer;
            return this;
        }

        /**
         * Like every other field, the layout id is optional here, because builder() checks nothing
         * before constructing.
         */
        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }


        /**
         * The order of calls on the Builder does not matter, because each setter writes only its
         * own field.
         */
        public Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }
    }
}
