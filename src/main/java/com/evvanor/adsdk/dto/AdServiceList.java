/*
 * Describes one ad source from config, with its group, platform, app id, position id, bidding
 * flags and price, as a bean Gson can fill by key.
 */
package com.evvanor.adsdk.dto;

import com.google.gson.annotations.SerializedName;

/**
 * One ad source entry from config; the SerializedName annotations give the JSON keys.
 */
public class AdServiceList {
    @SerializedName("group")
    private int group;

    @SerializedName("adPlatform")
    private int adPlatform; //广告平台

    @SerializedName("appId")
    private String appId;

    /**
     * Stored as int, so an absent key reads as 0 and getIsBiding never returns null, even though
     * its return type is Integer.
     */
    @SerializedName("isBiding")
    private int isBiding;

    @SerializedName("isKsBiding")
    private int isKsBiding;

    @SerializedName("posId")
    private String posId;

    /**
     * Also an int behind an Integer getter, so it defaults to 0 when the key is missing.
     */
    @SerializedName("price")
    private int price;

    public int getAdPlatform() {
        return adPlatform;
    }

    /**
     * Paired with the Integer overload further down; an int argument binds here without boxing.
     */
    public void setIsBiding(int isBiding) {
        this.isBiding = isBiding;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getAppId() {
        return appId;
    }

    public int getGroup() {
        return group;
    }

    public Integer getIsBiding() {
        return isBiding;
    }

    public int getIsKsBiding() {
        return isKsBiding;
    }

    public String getPosId() {
        return posId;
    }

    public Integer getPrice() {
        return price;
    }

    public void setAdPlatform(int adPlatform) {
        this.adPlatform = adPlatform;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException; setPrice(Integer) behaves
     * the same way.
     */
    public void setIsBiding(Integer isBiding) {
        this.isBiding = isBiding;
    }

    public void setIsKsBiding(int isKsBiding) {
        this.isKsBiding = isKsBiding;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }
}
