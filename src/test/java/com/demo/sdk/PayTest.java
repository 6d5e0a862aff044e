/*
 * Runs the demo's pay button end to end under Robolectric and checks each branch it takes: an
 * amount that is not a number, the real-name form that comes before the choice of pay way, leaving
 * either of those screens, and the results of the Alipay and WeChat paths. Each pay test logs a
 * fresh account in through loginAndPay, then reads the screen through DemoScreen and the toasts
 * through ShadowToast. The assertions therefore depend on the SDK's exact Chinese texts.
 */
package com.demo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.brireren.sdk.ui.dialog.LoadingDialog;
import com.demo.server.DemoScreen;
import com.mirevex.pmxxq.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pay jobs from the demo's pay button, after a login. */
public class PayTest extends DemoTestBase {

    private void loginAndPay(String money) {
        startDemo();
        register("payer001", "secret01");
        back();
        pay(money);
    }

    /**
     * The amount goes in exactly as typed, so non-numeric and empty text reach the app's own
     * check.
     */
    private void pay(String money) {
        ((EditText) demo.findViewById(R.id.ed_demo_money)).setText(money);
        tap(R.id.tv_demo_pay);
    }

    /**
     * Fills both fields of the real-name form by id name and submits them; this is the step that
     * moves the flow on to the pay-way dialog.
     */
    private void giveRealName() {
        DemoScreen.type("xm_edit_real_name", "李四");
        DemoScreen.type("xm_edit_id_card", "110105194912310021");
        DemoScreen.click("提交认证");
    }

    @Test
    public void moneyMustBeANumber() {
        startDemo();
        for (String money : new String[] {"abc", ""}) {
            // Counting before each tap proves that each bad amount adds exactly one toast: if n
            // were shown before "abc", there are n+1 after it and n+2 after the empty field.
            int toasts = ShadowToast.shownToastCount();
            pay(money);
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("输入有误，请输入数字", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void payAsksForARealNameFirst() {
        loginAndPay("600");
        assertTrue(DemoScreen.texts().contains("实名认证"));
        // Submitting with both fields empty is refused with the name prompt, before giveRealName
        // fills them in.
        DemoScreen.click("提交认证");
        assertToast("请输入您的姓名");
        giveRealName();
        // texts() joins the visible labels with " | ", so this checks that the three pay-way
        // labels appear together and in this order.
        assertTrue(DemoScreen.texts().contains("选择支付方式 | 支付宝 | 微信支付"));
    }

    @Test
    public void leavingTheRealNameEndsThePay() {
        loginAndPay("600");
        back();
        assertToast("支付失败：未实名，无法支付");
    }

    @Test
    public void leavingThePayWaysCancelsThePay() {
        loginAndPay("600");
        giveRealName();
        back();
        assertToast("支付失败：支付取消");
    }

    @Test
    public void payFromANewScreenShowsItsLoadingThere() {
        loginAndPay("600");
        // This closes the first pay's real-name form before logging out; the activity is then
        // finished and a new one is started for a second user.
        back();
        tap(R.id.tv_demo_logout);
        demo.finish();
        startDemo();
        register("payer002", "secret01");
        back();
        pay("600");
        Dialog loading = null;
        // Shown dialogs pile up over the whole test, so the loop keeps the last LoadingDialog, the
        // one from the second pay; if there is none, the next line fails with a
        // NullPointerException.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            loading = dialog instanceof LoadingDialog ? dialog : loading;
        }
        // A Dialog wraps its context in a ContextThemeWrapper, so the base context is the activity
        // it was shown on; it must be the new demo, not the finished one.
        assertSame(demo, ((ContextWrapper) loading.getContext()).getBaseContext());
    }

    @Test
    public void alipayGetsTheOrderAndReportsItsUnpaidAnswer() {
        loginAndPay("600");
        giveRealName();
        DemoScreen.click("支付宝");
        // The typed 600 reaches the Alipay order request as total_amount=6.00, so the amount field
        // is read in cents (600 / 100).
        assertTrue(logged("&total_amount=6.00&"));
        // The server's answer leads to a failure toast and never to the success one.
        assertToastStarts("支付失败：");
        assertFalse(ShadowToast.showedToast("支付成功"));
    }

    @Test
    public void wechatShowsTheOrderPageAndItsResultEndsThePay() {
        loginAndPay("600");
        giveRealName();
        DemoScreen.click("微信支付");
        ViewGroup content = DemoScreen.dialog().getWindow().getDecorView().findViewById(android.R.id.content);
        // The order page is the first child of the dialog's content frame; only the URL up to
        // order_id= is checked.
        WebView page = (WebView) content.getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.url() + "/wxpay?order_id="));

        // The WeChat result is fed in by launching the entry activity directly and calling onResp;
        // a new PayResp has errCode 0, which is WeChat's success code.
        WXPayEntryActivity wx = DemoScreen.launch(WXPayEntryActivity.class, new Intent());
        PayResp resp = new PayResp();
        wx.onResp(resp);
        // settle() lets the main thread and the worker requests finish before the success toast
        // and the purchase log are checked.
        DemoScreen.settle();
        assertToast("支付成功");
        // The purchase event carries the same cents value, 600, in GameReportHelper's amount=
        // field.
        assertTrue(logged("applog purchase") && logged("amount=600"));
        resp.errCode = -2;
        wx.onResp(resp);
        // The failure toast puts the WeChat error code in front of its message: -2 gives the
        // cancel text and -1 the plain failure text.
        assertToast("支付失败：-2支付取消");
        resp.errCode = -1;
        wx.onResp(resp);
        assertToast("支付失败：-1支付失败");
    }

    @Test
    public void tapTapUsersPassTheAntiAddictionPayLimit() {
        startDemo();
        // TapTap login is used here instead of registering; AntiAddictionUIKit.checkPayLimit here
        // answers status true for any amount, and the pay still goes on to the real-name form.
        tap(R.id.tv_demo_login);
        DemoScreen.click("tap登录");
        back();
        pay("600");
        assertTrue(DemoScreen.texts().contains("实名认证"));
    }
}
