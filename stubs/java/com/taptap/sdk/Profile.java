// 替身：TapTap 登录 SDK 的 Profile（当前用户资料）
package com.taptap.sdk;

public class Profile {

    private final String unionid;

    Profile(String unionid) {
        this.unionid = unionid;
    }

    public String getUnionid() {
        return unionid;
    }
}
