/*
 * Builds the form parameters for the platform server's init, account, payment, phone-binding,
 * password-reset and real-name endpoints, then posts them through the shared XmRequest instance
 * with the caller's callback. Endpoint URLs, U_KEY and PACKAGE_ID are computed once during class
 * initialization from MetaManager and Constants, so that config must be readable before this class
 * is first touched. Every request carries package_id, and all except getInit also carry the token
 * read from InitImpl at call time. Methods that validate input show a toast and return early on
 * bad input; in that case no request is sent and the callback is never invoked.
 */
package com.brireren.sdk.http;

import android.app.Activity;
import android.text.TextUtils;

import com.brireren.sdk.bean.PayInfo;
import com.brireren.sdk.bean.RoleInfo;
import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.config.Constants;
import com.brireren.sdk.config.MetaManager;
import com.brireren.sdk.impl.InitImpl;
import com.brireren.sdk.utils.AppUtils;
import com.brireren.sdk.utils.DataCheckUtils;
import com.brireren.sdk.utils.DeviceUtils;
import com.brireren.sdk.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求助手
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class RequestHelper {
    // Evaluated at class load, so this is where this class first calls MetaManager and captures
    // u_key once; being non-final, the field can be reassigned afterwards.
    public static String U_KEY = MetaManager.instance().getStrUKey();

    // HashMap rounds this capacity up to 16 with a resize threshold of 12. Maps with up to 12
    // entries, such as the 10 in getOrder, never resize, while the 13 entries in uploadRoleInfo
    // cause one resize.
    private static int MAP_DEFAULT = 10;//Map初始容量
    // The URL constants below concatenate BASE_URL, which works because static initializers run in
    // textual order and this one runs before them; the host is read only once per class load.
    public static final String BASE_URL = MetaManager.instance().getHost();
    private static final String URL_PLATFORM = BASE_URL + "/platformv1/";
    private static final String URL_INIT = URL_PLATFORM + "init";//SDK初始化
    private static final String URL_QUICK_REGISTER = URL_PLATFORM + "quickregister";//快速注册接口
    private static final String URL_REGISTER = URL_PLATFORM + "register";//普通用户注册接口
    private static final String URL_LOGIN = URL_PLATFORM + "login";//普通用户登录接口

    private static final String URL_CHECK_PAY_STATUS = URL_PLATFORM + "fcm/checkpay";//账户支付限制
    private static final String URL_GET_PAY_LIST = URL_PLATFORM + "paylist";//获取支付渠道列表
    private static final String URL_GET_ORDER = URL_PLATFORM + "topay/app";//获取支付订单号
    private static final String URL_GET_WX_ORDER = URL_PLATFORM + "androidwxinit";//获取微信支付订单号
    private static final String URL_BINDING_GET_CODE = URL_PLATFORM + "sendsms/normal";//获取绑定手机号验证码
    private static final String URL_BINDING = URL_PLATFORM + "setphone";//绑定手机号
    private static final String URL_UNBINDING_GET_CODE = URL_PLATFORM + "sendunbundlingphonesms";//获取解绑手机号验证码
    private static final String URL_UNBINDING = URL_PLATFORM + "unbundlingphone";//解绑手机号
    private static final String URL_RESET_PASSWORD_GET_CODE = URL_PLATFORM + "sendsms/findpass";//获取重置用户密码验证码
    private static final String URL_RESET_PASSWORD = URL_PLATFORM + "resetpassbyphone";//根据绑定手机号重置用户密码
    private static final String URL_REAL_NAME = URL_PLATFORM + "fcm/setidcardinfo";//用户实名认证
    // Unlike the other endpoints, this one sits under /publishv1/ rather than under URL_PLATFORM.
    private static final String URL_LOGIN_WITH_PARAMS = BASE_URL + "/publishv1/login";//带透传参数的登录接口


    // Read once at class load from Constants and sent as package_id in every request.
    private static String PACKAGE_ID = Constants.getAppId();

    /**
     * 获取当前token
     */
    private static String getToken() {
        // The token is fetched anew for each request rather than cached here, so a token set in
        // InitImpl after class load is used by all later calls.
        return InitImpl.getInstance().getToken();
    }

    // The only request without a token; it sends package_id, device identifiers, the fixed SDK
    // version string and the game version.
    public static void getInit(Activity context, HttpCallback httpCallback) {
        Map<String, Object> params = new HashMap<String, Object>(MAP_DEFAULT);
        params.put("package_id", PACKAGE_ID);
        params.put("random_id", DeviceUtils.getRandomId());
        params.put("imei", DeviceUtils.getIMei());
        params.put("mac", DeviceUtils.getMac());
        params.put("sdk_version", "1.1.0");
        params.put("game_version", AppUtils.getVersionName());
        params.put("brand", DeviceUtils.getBrand());
        params.put("model", DeviceUtils.getModel());
        params.put("os_version", DeviceUtils.getSystemVersion());
        XmRequest.getInstance().post(context, URL_INIT, params, httpCallback);
    }

    // Needs no user input, so there is nothing to validate before posting.
    public static void quickRegister(Activity context, HttpCallback httpCallback) {
        Map<String, Object> params = new HashMap<String, Object>(MAP_DEFAULT);
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());
        XmRequest.getInstance().post(context, URL_QUICK_REGISTER, params, httpCallback);
    }

    public static void register(Activity context, String userName, String passWord, HttpCallback httpCallback) {
        // Each failed check shows a toast and returns without calling httpCallback, so a caller
        // waiting on the callback gets no response for bad input; the toast texts state the
        // username and password limits shown to the user.
        if (!DataCheckUtils.isUserName(userName)) {
            ToastUtil.showShort("请输入3-18位字母数字的用户名！");
            return;
        }
        if (!DataCheckUtils.isPassword(passWord)) {
            ToastUtil.showShort("请输入6-20位的密码！");
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>(MAP_DEFAULT);
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());
        params.put("user_name", userName);
        params.put("password", passWord);
        XmRequest.getInstance().post(context, URL_REGISTER, params, httpCallback);
    }

    // Login checks only that the fields are non-empty, not the format rules that register applies,
    // so the server is the first to judge the values.
    public static void login(Activity context, String userName, String passWord, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.showShort("用户名不能为空！");
            return;
        }
        if (TextUtils.isEmpty(passWord)) {
            ToastUtil.showShort("密码不能为空！");
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>(MAP_DEFAULT);
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());
        params.put("user_name", userName);
        params.put("password", passWord);
        XmRequest.getInstance().post(context, URL_LOGIN, params, httpCallback);
    }

    // The caller's map is modified in place, and package_id and token overwrite any values the
    // caller put under those keys; a null map is replaced by a fresh one holding just these two
    // entries.
    public static void loginWithParams(Activity context, Map<String, Object> params, HttpCallback httpCallback) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());
        XmRequest.getInstance().post(context, URL_LOGIN_WITH_PARAMS, params, httpCallback);
    }

    public static void checkPayStatus(Activity context, PayInfo payInfo, HttpCallback httpCallback) {
        Map<String, Object> params = new HashMap<String, Object>(MAP_DEFAULT);
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());
        // Only the amount from payInfo is sent, alongside the package and token.
        params.put("money", payInfo.getAmount());
        XmRequest.getInstance().post(context, URL_CHECK_PAY_STATUS, params, httpCallback);
    }

    public static void getPayList(Activity context, HttpCallback httpCallback) {
        Map<String, Object> params = new HashMap<String, Object>(MAP_DEFAULT);
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());
        XmRequest.getInstance().post(context, URL_GET_PAY_LIST, params, httpCallback);
    }

    // Rejects a null payInfo or an empty payType with a toast before any field of payInfo is read.
    public static void getOrder(Activity context, String payType, PayInfo payInfo, HttpCallback httpCallback) {
        if (payInfo == null || TextUtils.isEmpty(payType)) {
            ToastUtil.showShort("支付参数有误，请重试");
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>(MAP_DEFAULT);
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());

        params.put("pay_type", payType);
        params.put("money", payInfo.getAmount());

        // Role id and name are taken from the RoleInfo attached to payInfo, so payInfo must carry
        // one; the product fields that follow are the shared payment parameters.
        params.put("role_id", payInfo.getRoleInfo().getRoleId());
        params.put("role_name", payInfo.getRoleInfo().getRoleName());

        //公共参数
        params.put("exinfo", payInfo.getExtraInfo());
        params.put("product_title", payInfo.getProductName());
        params.put("product_desc", payInfo.getProductDesc());
        params.put("product_id", payInfo.getProductId());

        XmRequest.getInstance().post(context, URL_GET_ORDER, params, httpCallback);
    }

    // Builds the same ten parameters as getOrder and differs only in the target URL, so a
    // parameter added to one method is not sent by the other unless it is added there too.
    public static void getWxOrder(Activity context, String payType, PayInfo payInfo, HttpCallback httpCallback) {
        if (payInfo == null || TextUtils.isEmpty(payType)) {
            ToastUtil.showShort("支付参数有误，请重试");
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>(MAP_DEFAULT);
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());

        params.put("pay_type", payType);
        params.put("money", payInfo.getAmount());

        params.put("role_id", payInfo.getRoleInfo().getRoleId());
        params.put("role_name", payInfo.getRoleInfo().getRoleName());

        //公共参数
        params.put("exinfo", payInfo.getExtraInfo());
        params.put("product_title", payInfo.getProductName());
        params.put("product_desc", payInfo.getProductDesc());
        params.put("product_id", payInfo.getProductId());

        XmRequest.getInstance().post(context, URL_GET_WX_ORDER, params, httpCallback);
    }

    // Requests a code for the number that bindingPhone then submits together with sms_code.
    public static void getBindingCode(Activity context, String phone, HttpCallback httpCallback) {
        if (!DataCheckUtils.isPhoneNumber(phone)) {
            ToastUtil.showShort("请输入正确的手机号码！");
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>(MAP_DEFAULT);
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());
        params.put("phone", phone);
        XmRequest.getInstance().post(context, URL_BINDING_GET_CODE, params, httpCallback);
    }

    // Both the phone and the code must pass DataCheckUtils before the request is built; the toast
    // asks for a six-digit code.
    public static void bindingPhone(Activity context, String phone, String msgCode, HttpCallback httpCallback) {
        if (!DataCheckUtils.isPhoneNumber(phone)) {
            ToastUtil.showShort("请输入正确的手机号码！");
            return;
        }
        if (!DataCheckUtils.isPhoneCode(msgCode)) {
            ToastUtil.showShort("请输入正确的6位验证码！");
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>(MAP_DEFAULT);
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());
        params.put("phone", phone);
        params.put("sms_code", msgCode);
        XmRequest.getInstance().post(context, URL_BINDING, params, httpCallback);
    }

    // Same parameters as getBindingCode, but posted to the unbinding code endpoint.
    public static void getUnBindingCode(Activity context, String phone, HttpCallback httpCallback) {
        if (!DataCheckUtils.isPhoneNumber(phone)) {
            ToastUtil.showShort("请输入正确的手机号码！");
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>(MAP_DEFAULT);
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());
        params.put("phone", phone);
        XmRequest.getInstance().post(context, URL_UNBINDING_GET_CODE, params, httpCallback);
    }

    // Mirrors bindingPhone, with the same checks and parameters, against the unbinding endpoint.
    public static void unBindingPhone(Activity context, String phone, String msgCode, HttpCallback httpCallback) {
        if (!DataCheckUtils.isPhoneNumber(phone)) {
            ToastUtil.showShort("请输入正确的手机号码！");
            return;
        }
        if (!DataCheckUtils.isPhoneCode(msgCode)) {
            ToastUtil.showShort("请输入正确的6位验证码！");
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>(MAP_DEFAULT);
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());
        params.put("phone", phone);
        params.put("sms_code", msgCode);
        XmRequest.getInstance().post(context, URL_UNBINDING, params, httpCallback);
    }

    // Requests the code that resetPassword later sends as sms_code.
    public static void getResetPasswordCode(Activity context, String phone, HttpCallback httpCallback) {
        if (!DataCheckUtils.isPhoneNumber(phone)) {
            ToastUtil.showShort("请输入正确的手机号码！");
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>(MAP_DEFAULT);
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());
        params.put("phone", phone);
        XmRequest.getInstance().post(context, URL_RESET_PASSWORD_GET_CODE, params, httpCallback);
    }

    // Checks run in the order phone, code, password, so only the first failing field is reported;
    // the new password goes out as new_password.
    public static void resetPassword(Activity context, String phone, String msgCode, String password, HttpCallback httpCallback) {
        if (!DataCheckUtils.isPhoneNumber(phone)) {
            ToastUtil.showShort("请输入正确的手机号码！");
            return;
        }
        if (!DataCheckUtils.isPhoneCode(msgCode)) {
            ToastUtil.showShort("请输入正确的验证码！");
            return;
        }
        if (!DataCheckUtils.isPassword(password)) {
            ToastUtil.showShort("请输入6-20位的密码！");
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>(MAP_DEFAULT);
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());
        params.put("phone", phone);
        params.put("sms_code", msgCode);
        params.put("new_password", password);
        XmRequest.getInstance().post(context, URL_RESET_PASSWORD, params, httpCallback);
    }

    // Name and ID number are checked only for emptiness; no format check is applied before
    // posting.
    public static void setRealName(Activity context, String name, String idCard, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort("请输入您的姓名");
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            ToastUtil.showShort("请输入您的身份证号");
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>(MAP_DEFAULT);
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());
        params.put("true_name", name);
        params.put("id_card", idCard);
        XmRequest.getInstance().post(context, URL_REAL_NAME, params, httpCallback);
    }

    // 上传角色信息（RoleImpl 调用，不需要 Activity）
    public static void uploadRoleInfo(String type, RoleInfo roleInfo, HttpCallback httpCallback) {
        // Every RoleInfo field is sent as is, and type is passed through from the caller
        // unchanged.
        Map<String, Object> params = new HashMap<String, Object>(MAP_DEFAULT);
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());
        params.put("type", type);
        params.put("role_id", roleInfo.getRoleId());
        params.put("role_name", roleInfo.getRoleName());
        params.put("role_level", roleInfo.getRoleLevel());
        params.put("zone_id", roleInfo.getZoneId());
        params.put("zone_name", roleInfo.getZoneName());
        params.put("balance", roleInfo.getBalance());
        params.put("vip", roleInfo.getVip());
        params.put("party_name", roleInfo.getPartyName());
        params.put("create_time", roleInfo.getCreateTime());
        params.put("level_time", roleInfo.getLevelTime());
        // A null context is passed because this path has no Activity, and the URL is built inline
        // from URL_PLATFORM rather than from a constant.
        XmRequest.getInstance().post(null, URL_PLATFORM + "uploadrole", params, httpCallback);
    }
}
