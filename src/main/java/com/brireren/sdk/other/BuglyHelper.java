/*
 * Starts Bugly crash reporting with the app id from metadata and tags it with the app's own id as
 * channel; when no bugly_app_id is configured it does nothing.
 */
package com.brireren.sdk.other;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.brireren.sdk.config.MetaManager;
import com.brireren.sdk.utils.LogUtils;

public class BuglyHelper {

    public static void init(Context context) {
        String appId = MetaManager.instance().getStringValue("bugly_app_id");
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        LogUtils.i("bugly init");
        CrashReport.initCrashReport(context.getApplicationContext(), appId, false);
        CrashReport.setAppChannel(context, MetaManager.instance().getAppId());
    }
}
