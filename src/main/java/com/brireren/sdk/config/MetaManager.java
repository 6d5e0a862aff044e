/*
 * Reads SDK settings from two local config contents, loaded into fields when the single shared
 * instance is created, and answers lookups of JSON string values from them. Host, key and TapTap
 * values are read again on every call, while appKey and ttAppId are kept after their first
 * non-null read. getAppId prefers a channel id from the JRTT helper whenever a ttAppId is
 * configured, and otherwise falls back to the appId entry of the info content.
 */
package com.brireren.sdk.config;

import android.text.TextUtils;

import com.brireren.sdk.XMApplication;
import com.brireren.sdk.other.JRTTSdkHelper;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;

public class MetaManager {
    private static final String LOCAL_FILE_NAME = "XMConfig";
    private final static String LOCAL_CONFIG_FILE_NAME = "XMSDKConfig";
    private static final String STR_APP_ID = "appId";
    private static final String STR_APP_KEY = "appKey";
    private static final String STR_TT_APP_ID = "ttAppId";
    private static final String STR_HOST = "host";
    private static final String STR_U_KEY = "u_key";
    private static final String STR_HOST_KEYS = "host_keys";

    /**
     * Both contents are fetched while the instance is constructed, so every getter later works on
     * the snapshot taken when instance() first ran.
     */
    private String sdkInfoContent = MetaConfig.getConfigContent(LOCAL_FILE_NAME);
    private String sdkConfig = MetaConfig.getConfigContent(LOCAL_CONFIG_FILE_NAME);

    private String appId;
    private String ttAppId;
    private String appKey;

    private static MetaManager metaManager;

    private MetaManager() {

    }

    /**
     * Creation happens while holding the lock on the class object, so concurrent first callers all
     * receive the same object.
     */
    public static MetaManager instance() {
        synchronized (MetaManager.class) {
            if (metaManager == null) {
                synchronized (MetaManager.class) {
                    if (metaManager == null) {
                        metaManager = new MetaManager();
                    }
                }
            }
            return metaManager;
        }
    }

    /**
     * 获取SDK使用的Host
     */
    public String getHost() {
        return JsonUtils.getStringValue(sdkConfig, STR_HOST);
    }

    /**
     * 获取SDK配置中的host_keys
     */
    public String getStrHostKeys () {
        return JsonUtils.getStringValue(sdkConfig, STR_HOST_KEYS);
    }

    /**
     * 获取SDK配置中的u_key
     */
    public String getStrUKey() {
        return JsonUtils.getStringValue(sdkConfig, STR_U_KEY);
    }

    /**
     * 返回用于当前Android的APP_ID(用于渠道配置)
     */
    public String getAppId() {
        // While ttAppId is non-empty, the channel lookup runs on every call and replaces any
        // earlier appId; if it yields an empty value, the config appId below is used instead.
        if (!TextUtils.isEmpty(getTtAppId())) {
            //取渠道ID
            appId = JRTTSdkHelper.getChannelId(XMApplication.getContext());
            LogUtils.i("tt-channel:" + appId);
        }

        if (TextUtils.isEmpty(appId)) {
            appId = JsonUtils.getStringValue(sdkInfoContent, STR_APP_ID);
            LogUtils.i("appId:" + appId);
        }
        return appId;
    }

    /**
     * 返回APP_KEY
     */
    public String getAppKey() {
        if (appKey == null) {
            appKey = JsonUtils.getStringValue(sdkInfoContent, STR_APP_KEY);
            LogUtils.i("appKey loaded");
        }
        return appKey;
    }

    /**
     * 返回穿山甲appId
     */
    public String getTtAppId() {
        if (ttAppId == null) {
            ttAppId = JsonUtils.getStringValue(sdkInfoContent, STR_TT_APP_ID);
            LogUtils.i("ttAppId:" + ttAppId);
        }
        return ttAppId;
    }

    /**
     * A null or empty lookup result becomes "", so this method and getTapClientId never return
     * null.
     */
    public String getStringValue(String key) {
        String value = JsonUtils.getStringValue(sdkInfoContent, key);
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }


    /**
     * 返回TapTap的clientId
     */
    public String getTapClientId() {
        return getStringValue("tapClientId");
    }
}
