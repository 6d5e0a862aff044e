// 替身：巨量引擎分包 SDK 的 HumeSDK（读取安装包里的分包渠道号）
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    /** 本构建没有经过分包工具写入渠道号，所以为 null */
    public static String getChannel(Context context) {
        return null;
    }
}
