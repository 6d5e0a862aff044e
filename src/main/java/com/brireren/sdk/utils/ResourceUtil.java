/*
 * Looks up resource ids by name and type in the host app's package through the application
 * context, so SDK layouts and views must be packaged into that app.
 */
package com.brireren.sdk.utils;

import android.content.Context;

import com.brireren.sdk.XMApplication;

/**
 * 按名称取资源 id
 */
public class ResourceUtil {

    private static int getIdentifier(String name, String type) {
        Context context = XMApplication.getContext();
        // Resources.getIdentifier returns 0 when nothing matches rather than throwing.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getResId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getResDraw(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getResStyle(String name) {
        return getIdentifier(name, "style");
    }
}
