/*
 * Returns the app's current display width and height in pixels from the application context's
 * display metrics.
 */
package com.brireren.sdk.utils;

import com.brireren.sdk.XMApplication;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return XMApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return XMApplication.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
