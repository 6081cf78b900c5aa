/*
 * Carries the app id each ad platform needs, plus per-platform shake switches and an options
 * string, in a shape Gson can fill from JSON and callers read through getters.
 */
package com.evvanor.adsdk.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Per-platform app ids and shake switches read from config; the SerializedName annotation names
 * the JSON key for each field.
 */
public class AdPlatformAppIdDTO {

    /**
     * Ids are kept as strings exactly as given in the config, and a key absent from the JSON
     * leaves the field null.
     */
    @SerializedName("baiduId")
    private String baiduId; //百度广告平台id

    @SerializedName("ksId")
    private String ksId; // 快手平台广告id

    @SerializedName("gdtId")
    private String gdtId; // 广点通平台id

    @SerializedName("csjId")
    private String csjId; //穿山甲广告平台id

    /**
     * The JSON key differs from the field name, so renaming the field keeps parsing intact while
     * changing the key string breaks it; the same holds for the other two shake switches.
     */
    @SerializedName("shakeGdtEnable")
    private Integer enableGdtShake; // 广点通摇一摇

    /**
     * Integer rather than int, so an absent key leaves null instead of 0, and unboxing that null
     * throws NullPointerException.
     */
    @SerializedName("shakeKsEnable")
    private Integer enableKsShake; // 快手摇一摇

    @SerializedName("shakeBaiduEnable")
    private Integer enableBaiduShake; // 百度摇一摇

    /**
     * Kept as a raw string; nothing here parses its content.
     */
    @SerializedName("options")
    private String options;

    public String getBaiduId() {
        return baiduId;
    }

    public String getCsjId() {
        return csjId;
    }

    public Integer getEnableBaiduShake() {
        return enableBaiduShake;
    }

    public Integer getEnableGdtShake() {
        return enableGdtShake;
    }

    public Integer getEnableKsShake() {
        return enableKsShake;
    }

    public String getGdtId() {
        return gdtId;
    }

    public String getKsId() {
        return ksId;
    }

    public String getOptions() {
        return options;
    }

    public void setBaiduId(String baiduId) {
        this.baiduId = baiduId;
    }

    public void setCsjId(String csjId) {
        this.csjId = csjId;
    }

    public void setEnableBaiduShake(Integer enableBaiduShake) {
        this.enableBaiduShake = enableBaiduShake;
    }

    public void setEnableGdtShake(Integer enableGdtShake) {
        this.enableGdtShake = enableGdtShake;
    }

    public void setEnableKsShake(Integer enableKsShake) {
        this.enableKsShake = enableKsShake;
    }

    public void setGdtId(String gdtId) {
        this.gdtId = gdtId;
    }

    public void setKsId(String ksId) {
        this.ksId = ksId;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    /**
     * Prints enableBaiduShake under the label enableBdShake, so log output shows that label rather
     * than the field name.
     */
    @Override
    public String toString() {
        return "AdPlatformAppIdDTO{" +
                "baiduId='" + baiduId +
                "', ksId='" + ksId +
                "', gdtId='" + gdtId +
                "', csjId='" + csjId +
                "', enableGdtShake=" + enableGdtShake +
                ", enableKsShake=" + enableKsShake +
                ", enableBdShake=" + enableBaiduShake +
                ", options='" + options + "'" +
                '}';
    }
}
