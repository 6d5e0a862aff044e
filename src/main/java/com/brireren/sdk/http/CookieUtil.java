/*
 * Stores cookies per host in SpUtil as one "name=value; name=value" string. setCookie merges a
 * response's Set-Cookie headers into what is stored. getCookie returns the stored string for a
 * URL's host, or empty when the URL is malformed or nothing is stored.
 */
package com.brireren.sdk.http;

import android.content.Context;

import com.brireren.sdk.utils.SpUtil;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cookie 保存（按域名存在 SpUtil，下次请求带上）
 */
public class CookieUtil {
    private static final String KEY_PREFIX = "cookie_";

    public static String getCookie(Context context, String url) {
        try {
            // Keyed by host only, so different ports or paths on the same host share one cookie
            // string.
            return (String) SpUtil.get(KEY_PREFIX + new URL(url).getHost(), "");
        } catch (MalformedURLException e) {
            return "";
        }
    }

    public static void setCookie(Context context, HttpURLConnection connection) {
        String key = KEY_PREFIX + connection.getURL().getHost();
        // 已保存的 cookie，同名的被新值覆盖
        Map<String, String> cookies = new LinkedHashMap<String, String>();
        // Stored pairs are loaded first. A new Set-Cookie with the same name then replaces the old
        // value and keeps the old position in the LinkedHashMap.
        putCookie(cookies, (String) SpUtil.get(key, ""));
        boolean changed = false;
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            // Header names are compared ignoring case; the status line's null key fails
            // equalsIgnoreCase and is skipped.
            if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String value : header.getValue()) {
                // 只取 name=value，去掉 Path 等属性
                putCookie(cookies, value.split(";")[0]);
                changed = true;
            }
        }
        // A response with no Set-Cookie header leaves storage untouched.
        if (!changed) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String pair : cookies.values()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(pair);
        }
        SpUtil.put(key, sb.toString());
    }

    private static void putCookie(Map<String, String> cookies, String text) {
        for (String pair : text.split(";")) {
            pair = pair.trim();
            int index = pair.indexOf('=');
            // index > 0 drops pairs without a name: "a=1; =x; b" keeps only a=1, stored under key
            // a with the full pair as its value.
            if (index > 0) {
                cookies.put(pair.substring(0, index), pair);
            }
        }
    }
}
