/*
 * Shows a dialog that binds a phone number to the logged-in account, or unbinds the stored one,
 * with the mode chosen once at construction. Both modes share one layout. The send-code button
 * requests a verification code and starts a 60-second resend countdown, and the submit button
 * sends the phone and code to the server. Results go to the owner through one OnItemClick listener
 * as TAG_BACK_CLICK or TAG_BINDING_SUCCESS, and a success also updates the phone state held by
 * LoginImpl. The layout, views and backgrounds are found by resource name through ResourceUtil and
 * the base dialog.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.impl.LoginImpl;
import com.brireren.sdk.utils.ResourceUtil;
import com.brireren.sdk.utils.ToastUtil;

public class BindingDialog extends BaseDialog implements View.OnClickListener {

    /**
     * 绑定手机弹窗布局
     */
    private static final String LAYOUT_ID = "xm_dialog_binding_phone";

    /**
     * These must match the view ids in the layout, since initView finds the views by these names.
     */
    private static final String ID_EDIT_PHONE = "xm_edit_phone";
    private static final String ID_EDIT_CODE = "xm_edit_code";
    private static final String ID_IMG_BACK = "xm_tv_back";
    private static final String ID_TV_SEND_CODE = "xm_tv_send_code";
    private static final String ID_TV_TITLE = "xm_tv_title";
    private static final String ID_TV_BINDING = "xm_tv_binding";

    /**
     * Drawable names swapped in by the countdown: the gray one while resend is blocked, the other
     * once it ends.
     */
    private static final String BG_CAN_CLICK = "xm_shape_corners_origin";
    private static final String BG_UN_CLICK = "xm_shape_corners_gray";

    /**
     * Selects the request pair that both buttons use: bind code and bind, or unbind code and
     * unbind.
     */
    private boolean isBindType = true;
    /**
     * Compared against the constructor's type argument; any value other than type_bind gives
     * unbind mode.
     */
    public static int type_bind = 0;
    public static int type_unBind = 1;
    /**
     * Tags passed to the listener; unbind success reuses TAG_BINDING_SUCCESS, so a listener cannot
     * tell the two modes apart by tag.
     */
    public static final int TAG_BACK_CLICK = 4;
    public static final int TAG_BINDING_SUCCESS = 5;

    private ImageView imgBack;
    private TextView tvTitle, tvSendCode, tvBinding;
    private EditText editPhone, editCode;
    private CommonDialog.OnItemClick onItemClick;
    private CountDownTimer countDownTimer;
    private Activity activity;

    public BindingDialog(Activity context, int type, CommonDialog.OnItemClick onItemClick) {
        super(context);
        activity = context;
        this.onItemClick = onItemClick;
        isBindType = type == type_bind;
        init();
    }

    /**
     * Always bind mode; XMLoginActivity builds the dialog with this constructor.
     */
    public BindingDialog(Activity context,CommonDialog.OnItemClick onItemClick) {
        super(context);
        activity = context;
        this.onItemClick = onItemClick;
        isBindType = true;
        init();
    }

    private void init() {

        setTitle(null);
        // The back key and outside touches are ignored, so the dialog closes only when the
        // listener dismisses it or dismiss is called directly.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(ResourceUtil.getLayoutId(LAYOUT_ID));

        initView();
        initData();
    }

    private void initView() {
        imgBack = getViewByName(ID_IMG_BACK);
        tvTitle = getViewByName(ID_TV_TITLE);
        editPhone = getViewByName(ID_EDIT_PHONE);
        editCode = getViewByName(ID_EDIT_CODE);
        tvSendCode = getViewByName(ID_TV_SEND_CODE);
        tvBinding = getViewByName(ID_TV_BINDING);

        imgBack.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        tvBinding.setOnClickListener(this);
    }

    private void initData() {
        // 如果是已知手机号的解绑
        if (!isBindType) {
            tvTitle.setText("手机解绑");
            tvBinding.setText("解除绑定");
            // The phone comes from LoginImpl and the field is locked, so the unbind code and
            // request go to that number.
            editPhone.setText(LoginImpl.getInstance().getPhone());
            editPhone.setEnabled(false);
        } else {
            // 第一绑定手机号
            editPhone.setEnabled(true);
            tvTitle.setText("绑定手机");
            tvBinding.setText("立即绑定");
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view identity to the back callback or to the code or submit request
        // for the current mode.
        if (v == imgBack) {
            setClickCallback(TAG_BACK_CLICK);
        } else if (v == tvSendCode) {
            if (isBindType)
                getCode();
            else
                getUnbindCode();
        } else if (v == tvBinding) {
            if (isBindType)
                binding();
            else
                unbinding();
        }
    }


    /**
     * 获取验证码
     */
    private void getCode() {
        // The phone is sent as typed with no local check; empty or malformed input is left to the
        // server, whose error text is shown as a toast.
        final String phone = editPhone.getText().toString();
        RequestHelper.getBindingCode(context, phone, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                showLoading("获取验证码...");
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                dismissLoading();
            }

            @Override
            public void onHttpSuccess(String data) {
                ToastUtil.showShort("验证码发送成功，请注意查收！");
                // The countdown starts only after the server accepts the request.
                setTimer();
            }

            @Override
            public void onHttpError(String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    /**
     * 绑定手机号
     */
    private void binding() {
        final String phone = editPhone.getText().toString();
        String code = editCode.getText().toString();
        RequestHelper.bindingPhone(context, phone, code, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                showLoading("正在绑定");
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                dismissLoading();
            }

            @Override
            public void onHttpSuccess(String data) {
                ToastUtil.showShort("手机绑定成功！");
                // The listener runs before LoginImpl is updated, so anything it does synchronously
                // still sees the previous binding state and phone.
                setClickCallback(TAG_BINDING_SUCCESS);
                LoginImpl.getInstance().setPhoneBinding(true);
                LoginImpl.getInstance().setPhone(phone);
            }

            @Override
            public void onHttpError(String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    /**
     * 获取取消绑定验证码
     */
    private void getUnbindCode() {
        final String phone = editPhone.getText().toString();

        RequestHelper.getUnBindingCode(context, phone, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                showLoading("获取验证码...");
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                dismissLoading();
            }

            @Override
            public void onHttpSuccess(String data) {
                ToastUtil.showShort("验证码发送成功，请注意查收！");
                setTimer();
            }

            @Override
            public void onHttpError(String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    /**
     * 解除绑定
     */
    private void unbinding() {
        final String phone = editPhone.getText().toString();
        String code = editCode.getText().toString();
        RequestHelper.unBindingPhone(context, phone, code, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                showLoading("正在解绑");
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                dismissLoading();
            }

            @Override
            public void onHttpSuccess(String data) {
                ToastUtil.showShort("手机解绑成功！");
                setClickCallback(TAG_BINDING_SUCCESS);
                LoginImpl.getInstance().setPhoneBinding(false);
                // Unbinding clears the stored phone to an empty string.
                LoginImpl.getInstance().setPhone("");
            }

            @Override
            public void onHttpError(String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    /**
     * 回调
     */
    private void setClickCallback(int type) {
        // A null listener means results are shown only through toasts.
        if (onItemClick != null) {
            onItemClick.onItemClick(this, type);
        }
    }

    @Override
    public void dismiss() {
        // Stopping and clearing the timer keeps ticks from touching the views after close, and
        // makes the next setTimer build a fresh one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.dismiss();
    }

    private void setTimer() {
        if (countDownTimer == null) {
            // A countdown of 60 000 ms that ticks every 1000 ms.
            long CHANGE_TIME = 1000;
            long totalTime = 1000 * 60;

            countDownTimer = new CountDownTimer(totalTime, CHANGE_TIME) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // For a tick with 59 990 ms left, round(59.99) is 60, and minus 1 gives 59, so
                    // the label reads 59s; with 1000 ms left it reads 0s.
                    long second = Math.round((double) millisUntilFinished / 1000) - 1;
                    tvSendCode.setText("重新发送(" + second + "s)");
                    tvSendCode.setEnabled(false);
                    tvSendCode.setBackgroundResource(ResourceUtil.getResDraw(BG_UN_CLICK));
                }

                @Override
                public void onFinish() {
                    tvSendCode.setText("获取验证码");
                    tvSendCode.setEnabled(true);
                    tvSendCode.setBackgroundResource(ResourceUtil.getResDraw(BG_CAN_CLICK));
                }
            };
        }
        // Cancelling before starting makes a reused timer restart from the full 60 seconds.
        countDownTimer.cancel();
        countDownTimer.start();
    }
}
