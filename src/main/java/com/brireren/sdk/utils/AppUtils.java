/*
 * Reads the host app's versionName from PackageManager through the application context, turning
 * both a missing package and an unset versionName into an empty string, so callers never get null.
 */
package com.brireren.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.brireren.sdk.XMApplication;

/**
 * 应用信息
 */
public class AppUtils {

    public static String getVersionName() {
        Context context = XMApplication.getContext();
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
