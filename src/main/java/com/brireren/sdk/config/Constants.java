/*
 * Static shortcuts that read the app id and key from MetaManager's singleton on every call;
 * nothing is cached here.
 */
package com.brireren.sdk.config;

/**
 * 常量（来自本地配置）
 */
public class Constants {

    public static String getAppId() {
        return MetaManager.instance().getAppId();
    }

    public static String getAppKey() {
        return MetaManager.instance().getAppKey();
    }
}
