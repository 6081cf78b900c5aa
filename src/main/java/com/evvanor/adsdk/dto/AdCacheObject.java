/*
 * Holds one loaded ad together with its platform, type, price data and ids, as a plain mutable
 * bean filled through setters and read back through getters. Fields left unset keep their
 * defaults: 0 for the int fields, and null for isBiding, adObject and the string ids.
 */
package com.evvanor.adsdk.dto;

public class AdCacheObject {
    /**
     * Typed as Object so any ad instance fits, which means reading it back needs a cast to the
     * concrete class the caller stored.
     */
    private Object adObject; // 广告对象

    private int adType; // 广告类型

    private int adPlatform; // 广告平台

    private int cpm; // 广告价格

    private int lossPrice; // 竞败价

    /**
     * Boxed, unlike the other numbers, so it stays null until a setter runs, and unboxing a null
     * result of getIsBiding throws NullPointerException.
     */
    private Integer isBiding;// 是否参与竞价

    private String posId; // 广告对应的posId

    private String selfPosId;

    private String showId; // 展示id

    private String traceId; // 广告请求id

    /**
     * The int overload autoboxes its argument; an int literal such as setIsBiding(1) binds here
     * rather than to the Integer overload below.
     */
    public void setIsBiding(int isBiding) {
        this.isBiding = isBiding;
    }

    public void setIsBiding(Integer isBiding) {
        this.isBiding = isBiding;
    }

    public Object getAdObject() {
        return adObject;
    }

    public int getAdPlatform() {
        return adPlatform;
    }

    public int getAdType() {
        return adType;
    }

    public int getCpm() {
        return cpm;
    }

    public Integer getIsBiding() {
        return isBiding;
    }

    public int getLossPrice() {
        return lossPrice;
    }

    public String getPosId() {
        return posId;
    }

    public String getSelfPosId() {
        return selfPosId;
    }

    public String getShowId() {
        return showId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setAdObject(Object adObject) {
        this.adObject = adObject;
    }

    public void setAdPlatform(int adPlatform) {
        this.adPlatform = adPlatform;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setCpm(int cpm) {
        this.cpm = cpm;
    }

    public void setLossPrice(int lossPrice) {
        this.lossPrice = lossPrice;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setSelfPosId(String selfPosId) {
        this.selfPosId = selfPosId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Leaves out showId, so two objects that differ only in showId print the same text.
     */
    @Override
    public String toString() {
        return "AdCacheObject{" +
                "adObject=" + adObject +
                ", adType=" + adType +
                ", adPlatform=" + adPlatform +
                ", cpm=" + cpm +
                ", lossPrice=" + lossPrice +
                ", isBiding=" + isBiding +
                ", posId='" + posId +
                ", selfPosId='" + selfPosId +
                ", traceId='" + traceId + "'" +
                '}';
    }
}
