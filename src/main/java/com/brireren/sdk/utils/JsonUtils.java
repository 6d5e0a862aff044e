/*
 * Reads single values from JSON object text and converts maps and arrays to and from JSON. Empty
 * or malformed input gives null or 0 instead of an exception.
 */
package com.brireren.sdk.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON 工具
 */
public class JsonUtils {

    /**
     * 取字符串值，json 有误或 key 不存在（或为 null）时返回 null
     */
    public static String getStringValue(String json, String key) {
        // An empty json or key returns null before parsing, so an empty string never reaches
        // JSONObject.
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            // isNull is true both for a missing key and for an explicit JSON null. optString
            // renders other types as text, so {"uid":1000} gives "1000".
            return obj.isNull(key) ? null : obj.optString(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 取整数值，不存在时返回 0
     */
    public static int getIntValue(String json, String key) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(key)) {
            return 0;
        }
        try {
            // optInt coerces values: 3.9 becomes 3 and the string "42" becomes 42. Anything it
            // cannot read as a number gives 0, the same as a missing key.
            return new JSONObject(json).optInt(key, 0);
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * Map 转 JSON，null 值写成 JSON null
     */
    public static String mapToJsonString(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }

    /**
     * JSON 数组转字符串列表，数组有误时返回 null
     */
    public static List<String> getJSONArrayToStringList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<String> list = new ArrayList<String>();
            // optString turns each element into text, so [1,"a"] gives ["1","a"]. "[]" gives an
            // empty list, while an empty string or a malformed array gives null.
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }
}
