/*
 * Keeps the SDK's start-up state, taken from the server's init response, in a single shared
 * instance. init stores the caller's InitCallback and requests the config. On success it stores
 * the token, channel, ad parameters and flags, then shows an update dialog or finishes through
 * initSuccess. On failure it shows one retry dialog per activity, which repeats the request.
 */
package com.brireren.sdk.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.callback.InitCallback;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.ui.dialog.TipsCommonDialog;
import com.brireren.sdk.ui.dialog.TipsDialog;
import com.brireren.sdk.utils.EventCountUtils;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;

public class InitImpl {
  /**
   * Holds the raw "is_silence_login" value; isShowLogin is true only when it is 0.
   */
  private int showLogin = 0;
  private String token;
  private String channel;
  private String adParams;
  private boolean hasInit = false;
  private int registerType = 0;
  private TipsCommonDialog tipsCommonDialog;
  private InitCallback initCallback;

  private InitImpl() {
  }

  /**
   * True only when the last init reply's "reg_type" was 0.
   */
  public boolean canRegisterMore() {
    return registerType == 0;
  }

  public static InitImpl getInstance() {
    return Instance.mInstance;
  }

  public boolean isShowLogin() {
    return showLogin == 0;
  }

  public boolean hasInit() {
    return hasInit;
  }

  public String getToken() {
    return token;
  }

  public String getAdParams() {
    return adParams;
  }

  public String getChannel() {
    // Before initSuccess has run this returns "" rather than the stored value.
    if (!hasInit) {
      LogUtils.e("未初始化,获取渠道信息为空");
      return "";
    }
    return channel;
  }

  public boolean hasAd() {
    // The non-short-circuit & gives the same result here: true only after init and when
    // "ad_params" is non-empty.
    return hasInit & !TextUtils.isEmpty(adParams);
  }

  /**
   * A second call replaces the stored callback, so only the latest one is told the result.
   */
  public void init(Activity activity, InitCallback initCallback) {
    EventCountUtils.applicationOnCreate(activity);
    this.initCallback = initCallback;
    requestInit(activity);
  }

  private void requestInit(final Activity activity) {
    LogUtils.i("初始化");
    RequestHelper.getInit(activity, new HttpCallback() {
      @Override
      public void onHttpSuccess(String data) {
        // 获得初始化数据
        token = JsonUtils.getStringValue(data, "token");
        channel = JsonUtils.getStringValue(data, "sdk_flag");
        adParams = JsonUtils.getStringValue(data, "ad_params");
        showLogin = JsonUtils.getIntValue(data, "is_silence_login");
        registerType = JsonUtils.getIntValue(data, "reg_type");
        int isUpdate = JsonUtils.getIntValue(data, "is_update");//是否更新
        String tips = JsonUtils.getStringValue(data, "update_msg");
        String url = JsonUtils.getStringValue(data, "update_url");
        // When an update is flagged with a URL, only the dialog is shown; initSuccess is not
        // called on this path, so hasInit stays false.
        if (isUpdate == 1 && !TextUtils.isEmpty(url)) {
          TipsDialog updateDialog = new TipsDialog(activity, tips, url);
          updateDialog.show();
        } else {
          initSuccess();
        }
      }

      @Override
      public void onHttpError(String msg) {
        // A new dialog is built only when there is none, it is hidden, or it belongs to another
        // activity. This way repeated failures on one activity reuse the dialog already on screen
        // instead of stacking copies.
        if (tipsCommonDialog == null || !tipsCommonDialog.isShowing() || tipsCommonDialog.getOwnerActivity() != activity) {
          tipsCommonDialog = new TipsCommonDialog(activity, "初始化失败: " + msg);
          tipsCommonDialog.setOwnerActivity(activity);
          tipsCommonDialog.tvMsg.setGravity(Gravity.CENTER);
          tipsCommonDialog.tvOk.setText("重试");
          tipsCommonDialog.tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              tipsCommonDialog.dismiss();
              // The retry runs with the same activity and repeats the whole success and error
              // handling.
              requestInit(activity);
            }
          });
        }
        if (!tipsCommonDialog.isShowing()) {
          tipsCommonDialog.show();
        }
      }
    });
  }

  public void initSuccess() {
    LogUtils.i("初始化成功");
    hasInit = true;
    if (initCallback != null) {
      initCallback.onSuccess();
    }
  }

  public void initError(String str) {
    LogUtils.i("初始化失败：" + str);
    hasInit = false;
    if (initCallback != null) {
      initCallback.onError(str);
    }
  }

  /**
   * The holder class creates the instance the first time getInstance reads it, and the JVM's class
   * initialization keeps that to a single instance.
   */
  private static class Instance {
    private static InitImpl mInstance = new InitImpl();
  }
}
