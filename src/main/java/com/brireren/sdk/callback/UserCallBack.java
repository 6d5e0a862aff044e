/*
 * Login outcomes for the game: success carries the User, failure a message, plus logout.
 */
package com.brireren.sdk.callback;

import com.brireren.sdk.bean.User;

/**
 * 登录回调
 */
public interface UserCallBack {

    void onLoginSuccess(User user);

    void onLoginFailed(String msg);

    void onLogout();
}
