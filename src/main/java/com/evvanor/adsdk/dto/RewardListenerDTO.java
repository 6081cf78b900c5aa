/*
 * Bundles the position id, price and platform of an ad into one mutable bean; toString puts quotes
 * only around posId.
 */
package com.evvanor.adsdk.dto;

public class RewardListenerDTO {

    /**
     * Null until setPosId runs, while cpm and adPlatform default to 0.
     */
    private String posId; // 广告id

    private int cpm; // 广告价格

    private int adPlatform; // 广告来源

    public int getAdPlatform() {
        return adPlatform;
    }

    public int getCpm() {
        return cpm;
    }

    public String getPosId() {
        return posId;
    }

    public void setAdPlatform(int adPlatform) {
        this.adPlatform = adPlatform;
    }

    public void setCpm(int cpm) {
        this.cpm = cpm;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    /**
     * A posId that was never set prints as posId='null'.
     */
    @Override
    public String toString() {
        return "RewardListenerDTO{" +
                "posId='" + posId + '\'' +
                ", cpm=" + cpm +
                ", adPlatform=" + adPlatform +
                '}';
    }
}
