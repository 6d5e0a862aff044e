/*
 * Keeps saved logins as a JSON array string in SpUtil, newest first and with unique names.
 * addNewAccount rebuilds the array with the new entry in front, and the getters read only the
 * first entry. A stored value that fails to parse counts as an empty list, so the next save
 * overwrites it.
 */
package com.brireren.sdk.impl;

import android.text.TextUtils;

import com.brireren.sdk.utils.LogUtils;
import com.brireren.sdk.utils.SpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史账号：存在 SpUtil 里的 JSON 数组，最新的在前，用户名不重复
 */
public class HistoryAccountImpl {

    private static final String SP_KEY = "history_account";
    private static final String KEY_NAME = "name";
    private static final String KEY_PASSWORD = "password";

    private HistoryAccountImpl() {
    }

    private static class Instance {
        private static HistoryAccountImpl mInstance = new HistoryAccountImpl();
    }

    public static HistoryAccountImpl getInstance() {
        return Instance.mInstance;
    }

    public void addNewAccount(String name, String password) {
        // A null or empty name is not saved; a null password is stored as empty text.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        JSONArray old = getList();
        JSONArray list = new JSONArray();
        try {
            JSONObject account = new JSONObject();
            account.put(KEY_NAME, name);
            account.put(KEY_PASSWORD, password == null ? "" : password);
            list.put(account);
            // 去掉同名的旧记录
            for (int i = 0; i < old.length(); i++) {
                JSONObject item = old.optJSONObject(i);
                // Entries that are not JSON objects are dropped during the rebuild.
                if (item != null && !name.equals(item.optString(KEY_NAME))) {
                    list.put(item);
                }
            }
        } catch (JSONException e) {
            LogUtils.e("保存历史账号失败：" + e.getMessage());
            return;
        }
        SpUtil.put(SP_KEY, list.toString());
    }

    public String getFirstUserName() {
        return getFirstValue(KEY_NAME);
    }

    public String getFirstPassword() {
        return getFirstValue(KEY_PASSWORD);
    }

    /** 最近一个账号的字段，没有时为 "" */
    private String getFirstValue(String key) {
        JSONObject first = getList().optJSONObject(0);
        // An empty history gives "" for both name and password.
        return first == null ? "" : first.optString(key);
    }

    private JSONArray getList() {
        try {
            return new JSONArray((String) SpUtil.get(SP_KEY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
