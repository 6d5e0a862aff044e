// 替身：巨量引擎 AppLog 事件上报 SDK（无网络：事件写到 init 时给的 ILogger）
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

public class AppLog {

    private static InitConfig config;
    private static String userUniqueId;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        event("init " + initConfig);
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
        event("user_unique_id " + id);
    }

    public static void onResume(Activity activity) {
        event("resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        event("pause " + activity.getClass().getSimpleName());
    }

    /** 上报一条事件；未初始化或没有 logger 时丢弃 */
    static void event(String msg) {
        // This stub only logs events; the real AppLog sends them to its servers.
        if (config != null && config.logger != null) {
            config.logger.log("applog " + msg + " (uid " + userUniqueId + ")", null);
        }
    }
}
