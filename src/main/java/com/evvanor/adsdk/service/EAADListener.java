/*
 * Callback contract an ad source uses to tell its caller about loading, display, clicks, closing,
 * errors and reward results.
 */
package com.evvanor.adsdk.service;

import com.evvanor.adsdk.dto.RewardListenerDTO;

public interface EAADListener {

    void onAdLoaded();//广告加载成功

    void showEnd();  //广告显示完毕

    void onAdFailedToLoad();//广告加载失败

    void onAdCloseClicked();//广告点击关闭后的回调

    void onError(int  err_code,String err_msg);//广告出错时回调错误码和错误信息

    void rewardVerify(RewardListenerDTO rewardListenerDTO);//Reward类广告的奖励回调

    void onAdClicked();//广告点击

}
