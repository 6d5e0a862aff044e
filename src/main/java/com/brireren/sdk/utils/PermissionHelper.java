/*
 * Takes a permission request result and only writes it to the log through LogUtils.i.
 */
package com.brireren.sdk.utils;

import java.util.Arrays;

/**
 * 权限结果（SDK 自身不申请权限，只记录日志）
 */
public class PermissionHelper {

    public static void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Arrays.toString prints both arrays in full, e.g. [android.permission.CAMERA] [0].
        LogUtils.i("onRequestPermissionsResult: " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }
}
