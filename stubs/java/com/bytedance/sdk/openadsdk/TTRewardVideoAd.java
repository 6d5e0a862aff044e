// 替身：穿山甲广告 SDK 的激励视频（无网络：按代码位"播放"一段视频，结果在主线程回调）
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTRewardVideoAd {

    public interface RewardAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVerify(boolean rewardVerify);

        void onAdClose();
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final RewardAdListener listener;

    private TTRewardVideoAd(RewardAdListener listener) {
        this.listener = listener;
    }

    /** 加载代码位的激励视频，代码位为空时加载失败 */
    public static void load(final String codeId, final RewardAdListener listener) {
        // Fetches nothing: any non-empty code id loads, unlike the real networked request.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(codeId)) {
                    listener.onError(40006, "代码位 id 为空");
                } else {
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd(listener));
                }
            }
        });
    }

    /** 播放到结束：先发放奖励，再关闭 */
    public void showRewardVideoAd(Activity activity) {
        // Shows no video; the reward and the close come at once.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVerify(true);
                listener.onAdClose();
            }
        });
    }
}
