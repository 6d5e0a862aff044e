/*
 * Loads a rewarded video for the given code id and shows it as soon as it loads. The listener
 * records whether the reward was verified and calls onAdFinish on close only if it was. A load
 * error is only logged, so the caller's callback is not invoked in that case.
 */
package com.brireren.sdk.other;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.brireren.sdk.callback.AdPalyCallback;
import com.brireren.sdk.utils.LogUtils;

/**
 * 穿山甲激励视频
 */

public class TTSDKHelper {

    /**
     * 加载激励视频，加载成功后直接播放；发放奖励并关闭后回调 onAdFinish
     */
    public static void loadRewardVideoAd(final Activity activity, String codeId, boolean isVertical,
                                         final AdPalyCallback adPalyCallback) {
        LogUtils.i("加载激励视频：" + codeId + "，竖屏：" + isVertical);

        TTRewardVideoAd.load(codeId, new TTRewardVideoAd.RewardAdListener() {

            // The flag belongs to each load call, because every call creates a new listener. It
            // starts false, so closing before verification gives no reward.
            private boolean isReward = false;//是否已发放奖励

            @Override
            public void onError(int code, String message) {
                LogUtils.e("激励视频加载失败：" + code + " " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.showRewardVideoAd(activity);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                isReward = rewardVerify;
            }

            @Override
            public void onAdClose() {
                LogUtils.i("激励视频关闭，奖励：" + isReward);
                if (isReward) {
                    adPalyCallback.onAdFinish();
                }
            }
        });
    }
}
