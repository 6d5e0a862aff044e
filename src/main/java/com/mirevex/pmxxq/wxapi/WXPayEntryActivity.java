/*
 * Receives WeChat payment results and forwards them to PayImpl. Each launch or new intent is
 * handed to the WeChat API, which calls back onResp. There ERR_OK reports success, while a user
 * cancel or any other code reports an error whose text begins with the numeric code. The activity
 * then finishes.
 */
package com.mirevex.pmxxq.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brireren.sdk.impl.PayImpl;
import com.brireren.sdk.other.WeChatPayHelper;
import com.brireren.sdk.utils.LogUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("appId: " + WeChatPayHelper.APP_ID);
        api = WXAPIFactory.createWXAPI(this, WeChatPayHelper.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the newest delivery to this
        // reused activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.i(baseResp.errStr + " onPayFinish, errCode = " + baseResp.errCode);

        int errCode = baseResp.errCode;
        if (errCode == BaseResp.ErrCode.ERR_OK) {//成功
            PayImpl.getInstance().paySuccess();
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {//取消
            PayImpl.getInstance().payError(errCode + "支付取消");
        } else {//失败
            PayImpl.getInstance().payError(errCode + "支付失败");
        }
        // Finishing after every response keeps this activity from lingering once the result is
        // forwarded.
        finish();
    }
}
