/*
 * Singleton that remembers the latest RoleInfo and uploads it with a type label through
 * RequestHelper. Success and failure are only logged, so callers get no result back.
 */
package com.brireren.sdk.impl;

import com.brireren.sdk.bean.RoleInfo;
import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.utils.LogUtils;

/**
 * 角色信息上报
 */
public class RoleImpl {

    private RoleInfo roleInfo;

    private RoleImpl() {
    }

    private static class Instance {
        private static RoleImpl mInstance = new RoleImpl();
    }

    public static RoleImpl getInstance() {
        return Instance.mInstance;
    }

    public void setRoleInfo(final String type, RoleInfo roleInfo) {
        // Stored before the upload starts, so it reflects the last call even when the request
        // fails.
        this.roleInfo = roleInfo;
        RequestHelper.uploadRoleInfo(type, roleInfo, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                LogUtils.i("上传角色信息成功：" + type);
            }

            @Override
            public void onHttpError(String msg) {
                LogUtils.e("上传角色信息失败：" + msg);
            }
        });
    }
}
