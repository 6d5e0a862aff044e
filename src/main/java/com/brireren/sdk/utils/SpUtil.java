/*
 * Stores and reads values in one private SharedPreferences file, xm_sdk_sp. The runtime class of
 * the default or of the value picks the typed getter or setter.
 */
package com.brireren.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brireren.sdk.XMApplication;

/**
 * SharedPreferences 存取，默认值/存入值的类型决定读写方法
 */
public class SpUtil {
    private static final String SP_NAME = "xm_sdk_sp";

    private static SharedPreferences getSp() {
        return XMApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static Object get(String key, Object def) {
        SharedPreferences sp = getSp();
        // A key must be read with a default of the type it was written with. SharedPreferences
        // throws ClassCastException when, say, a boolean key is read with a String default.
        if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            return sp.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            return sp.getFloat(key, (Float) def);
        }
        // Every default that is not a Boolean, Integer, Long or Float, including null, is read as
        // a String.
        return sp.getString(key, def == null ? null : def.toString());
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are stored as their toString text: a Double 1.5 is saved as "1.5" and
            // must be read back with a String default.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory map at once and writes to disk in the background, so a get
        // right after a put sees the new value.
        editor.apply();
    }
}
