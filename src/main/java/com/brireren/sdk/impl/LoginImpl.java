/*
 * Tracks the user's login state in a single shared instance and reports results through a
 * UserCallBack that must be set first. login sends a request straight away when given parameters,
 * or otherwise opens XMLoginActivity. A successful reply must pass the real-name check in
 * RealNameImpl before setLoginSuccessData parses the user, saves the account, shows the float
 * view, counts the event and calls onLoginSuccess. loginError and logoutSuccess clear the
 * logged-in state.
 */
package com.brireren.sdk.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.brireren.sdk.bean.User;
import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.callback.UserCallBack;
import com.brireren.sdk.floatview.FloatManager;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.other.TapHelper;
import com.brireren.sdk.ui.XMLoginActivity;
import com.brireren.sdk.utils.EventCountUtils;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;
import com.brireren.sdk.utils.ToastUtil;
import com.taptap.sdk.TapLoginHelper;

import java.util.Map;

public class LoginImpl {

  /**
   * isLogin marks an attempt in progress and blocks new ones; hasLogin marks a finished successful
   * login.
   */
  private boolean isLogin = false, hasLogin, isPhoneBinding = false;
  //自动登录，切换账号时关闭
  private boolean isAutoLogin = true;
  /**
   * Set only by login and used by loginSuccess and setLoginSuccessData, so login must run before
   * either of them.
   */
  private Activity context;
  private UserCallBack userCallback;
  private String userName, phone;

  private LoginImpl() {
  }

  public static LoginImpl getInstance() {
    return Instance.mInstance;
  }

  public boolean phoneBinding() {
    return isPhoneBinding;
  }

  public void setPhoneBinding(boolean phoneBinding) {
    isPhoneBinding = phoneBinding;
  }

  //自动登录且还有上次的 tap 登录信息
  public boolean isAutoTap() {
    // True when auto-login is on and the Tap helper still holds an access token.
    return isAutoLogin && TapLoginHelper.getCurrentAccessToken() != null;
  }

  public void setIsAutoLogin(boolean autoLogin) {
    isAutoLogin = autoLogin;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public boolean hasLogin() {
    return hasLogin;
  }

  public String getUserName() {
    // Never returns null.
    return TextUtils.isEmpty(userName) ? "" : userName;
  }

  public void setUserCallback(UserCallBack userCallback) {
    LogUtils.i("设置用户登录监听");
    this.userCallback = userCallback;
  }

  public void login(Activity activity, Map<String, Object> params) {
    this.context = activity;
    LogUtils.i("sdk登录");
    if (userCallback == null) {
      ToastUtil.showShort("未设置登录回调监听，请设置后再登录");
      return;
    }
    if (isLogin) {
      LogUtils.e("正在登录，等待有回调结果后才能调用登录");
      return;
    }
    // Set before the request or the login page starts. It is cleared only in setLoginSuccessData
    // or loginError, so until one of them runs, later login calls only log and return.
    isLogin = true;
    hasLogin = false;
    if (params != null) {
      //静默登录
      RequestHelper.loginWithParams(activity, params, new HttpCallback() {
        @Override
        public void onHttpSuccess(String data) {
          loginSuccess(data);
        }

        @Override
        public void onHttpError(String msg) {
          loginError(msg);
        }
      });
    } else {
      //打开登录页面
      Intent intent = new Intent(activity, XMLoginActivity.class);
      activity.startActivity(intent);
    }
  }

  //退出登录
  public void logout(Activity activity) {
    if (userCallback == null) {
      ToastUtil.showShort("未设置登录回调监听，请设置后再登录");
      return;
    }
    LogUtils.i("sdk登出");
    logoutSuccess();
  }

  public void loginSuccess(final String data) {
    // An empty reply counts as a failure, which also clears isLogin.
    if (TextUtils.isEmpty(data)) {
      loginError("服务器数据有误：" + data);
      return;
    }
    //登录成功，检查实名登录
    RealNameImpl.getInstance().setLoginRealNameCheck(context, data, new RealNameImpl.RealNameListener() {
      @Override
      public void onSuccess() {
        setLoginSuccessData(data);
      }

      // If the real-name check is cancelled, the login fails and both flags are cleared.
      @Override
      public void onCancel() {
        loginError("未实名，不能登录");
      }
    });
  }

  private void setLoginSuccessData(String data) {
    String userId = JsonUtils.getStringValue(data, "user_id");
    String sdkFlag = JsonUtils.getStringValue(data, "sdk_flag");
    String timestamp = JsonUtils.getStringValue(data, "timestamp");
    String sign = JsonUtils.getStringValue(data, "sign");
    // The phone counts as bound only when "is_bind_phone" is exactly 1.
    isPhoneBinding = JsonUtils.getIntValue(data, "is_bind_phone") == 1;
    phone = JsonUtils.getStringValue(data, "phone");
    userName = JsonUtils.getStringValue(data, "user_name");
    String password = JsonUtils.getStringValue(data, "password");
    // The account is saved only when the reply carries a non-empty password.
    if (!TextUtils.isEmpty(password)) {
      //缓存用户密码和昵称
      HistoryAccountImpl.getInstance().addNewAccount(userName, password);
    }

    User user = new User();
    user.setSdk_flag(sdkFlag);
    user.setSign(sign);
    user.setTimestamp(timestamp);
    user.setUser_id(userId);

    //创建logo悬浮球
    if (InitImpl.getInstance().isShowLogin()) {
      FloatManager.createLogoFloatView(context);
    }
    //事件统计登录
    int isNewUser = JsonUtils.getIntValue(data, "is_new");
    // "is_new" equal to 1 is counted as a registration; any other value is counted as a login.
    if (isNewUser == 1) {
      EventCountUtils.register(user);
    } else {
      EventCountUtils.login(user);
    }
    LogUtils.i("登录成功");
    // Both flags change only after the events are recorded, just before the callback runs.
    hasLogin = true;
    isLogin = false;
    if (userCallback != null) {
      userCallback.onLoginSuccess(user);
    }
  }

  public void loginError(String msg) {
    hasLogin = false;
    isLogin = false;
    LogUtils.i("登录失败：" + msg);
    if (userCallback != null) {
      userCallback.onLoginFailed(msg);
    }
  }

  /**
   * Clears hasLogin but leaves isLogin as it is. It also logs out of Tap, records the event and
   * removes the float view before notifying the callback.
   */
  public void logoutSuccess() {
    LogUtils.i("成功退出登录");

    TapHelper.logout();
    EventCountUtils.logout();
    hasLogin = false;

    FloatManager.removeLogoFloatView();

    if (userCallback != null) {
      userCallback.onLogout();
    }
  }

  /**
   * Created lazily the first time getInstance reads it, as in InitImpl.
   */
  private static class Instance {
    private static LoginImpl mInstance = new LoginImpl();
  }
}
