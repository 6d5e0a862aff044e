/*
 * Collects device identifiers from preferences, telephony, the wlan0 interface and Build, mapping
 * any absent or failing value to an empty string. Only getRandomId writes state: it stores a
 * generated UUID once through SpUtil and returns that same value afterwards.
 */
package com.brireren.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brireren.sdk.XMApplication;

import java.net.NetworkInterface;
import java.util.UUID;

/**
 * 设备信息（不返回 null）
 */
public class DeviceUtils {

    /**
     * 随机设备id，首次生成后保存
     */
    public static String getRandomId() {
        // The id lives under random_id in SpUtil, so it stays the same across launches until the
        // app's preferences are cleared. An empty stored value counts as absent and is replaced.
        String randomId = (String) SpUtil.get("random_id", "");
        if (TextUtils.isEmpty(randomId)) {
            randomId = UUID.randomUUID().toString();
            SpUtil.put("random_id", randomId);
        }
        return randomId;
    }

    /**
     * 有权限时取设备号，否则返回 ""
     */
    @SuppressWarnings("deprecation")
    public static String getIMei() {
        Context context = XMApplication.getContext();
        // The permission is checked first, so a missing grant returns "" without touching
        // TelephonyManager.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return notNull(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * wlan0 的硬件地址，取不到时返回 ""
     */
    public static String getMac() {
        try {
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            byte[] address = ni == null ? null : ni.getHardwareAddress();
            // Covers both a missing wlan0 interface and an interface that reports no hardware
            // address.
            if (address == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : address) {
                // A colon goes before every byte but the first, so six bytes give
                // "aa:bb:cc:dd:ee:ff" with no trailing separator.
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // Masking with 0xff keeps negative bytes positive: -86 prints as "aa".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBrand() {
        return notNull(Build.BRAND);
    }

    public static String getModel() {
        return notNull(Build.MODEL);
    }

    public static String getSystemVersion() {
        return notNull(Build.VERSION.RELEASE);
    }

    /**
     * Build fields and telephony ids can be null; this keeps the class's no-null promise.
     */
    private static String notNull(String value) {
        return value == null ? "" : value;
    }
}
