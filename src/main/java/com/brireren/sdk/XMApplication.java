/*
 * Keeps the application context in a static field when the process starts, so SDK code without its
 * own context can reach it, then starts TapHelper.
 */
package com.brireren.sdk;

import android.app.Application;
import android.content.Context;

import com.brireren.sdk.other.TapHelper;

/**
 * SDK 的 Application，保存全局 context
 */
public class XMApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        TapHelper.initApplication(this);
    }

    public static Context getContext() {
        return context;
    }
}
