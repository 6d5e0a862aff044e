/*
 * Exercises the demo's login and logout buttons against a PlatformServer. It covers the login
 * choice, account login and registration, history, phone binding, password reset, real-name
 * checks, TapTap, silent login, auto login and the floating logo. Most tests register an account
 * first, then press back to skip the phone prompt that follows, and log out before the step under
 * test.
 */
package com.demo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.ViewGroup;

import com.brireren.sdk.XmSdk;
import com.brireren.sdk.bean.User;
import com.brireren.sdk.callback.UserCallBack;
import com.brireren.sdk.impl.LoginImpl;
import com.brireren.sdk.other.TapHelper;
import com.brireren.sdk.utils.SpUtil;
import com.demo.server.DemoScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** The login jobs from the demo's login and logout buttons. */
public class LoginTest extends DemoTestBase {

    @Test
    public void loginNeedsInitAndPayNeedsLogin() {
        // The server is stopped before launch, so init fails. Login is then refused for lack of
        // init, and pay for lack of login.
        server.stop();
        demo = DemoScreen.launch(MainActivity.class, new android.content.Intent());
        DemoScreen.settle();
        tap(R.id.tv_demo_login);
        assertToast("未初始化不能登录，请先初始化");
        ((android.widget.EditText) demo.findViewById(R.id.ed_demo_money)).setText("600");
        tap(R.id.tv_demo_pay);
        assertToast("支付失败：未登录不能支付，请先登录");
        // Restarts the server before the shared teardown calls stop.
        server.start(0);
    }

    @Test
    public void choiceDialogBackCancelsTheLogin() {
        startDemo();
        tap(R.id.tv_demo_login);
        assertTrue(DemoScreen.texts().contains("tap登录 | 账号登录"));
        // Pressing back on the choice dialog cancels the whole login and reports it through the
        // failure callback.
        DemoScreen.dialog().onBackPressed();
        DemoScreen.settle();
        assertToast("登录失败：取消登录");
    }

    @Test
    public void accountLoginRefusesAWrongPasswordAndKeepsTheRightAccount() {
        startDemo();
        register("player01", "secret01");
        back();
        tap(R.id.tv_demo_logout);
        assertToast("退出登录");

        openAccountLogin();
        // An empty account is rejected with a toast before anything is sent.
        DemoScreen.type("xm_edit_account", "");
        DemoScreen.click("登录");
        assertToast("用户名不能为空！");
        DemoScreen.type("xm_edit_account", "player01");
        DemoScreen.type("xm_edit_password", "wrong-pass");
        DemoScreen.click("登录");
        assertToast("用户名或密码错误");
        // After the refusal the dialog still holds player01.
        assertTrue(DemoScreen.texts().contains("[player01]"));

        DemoScreen.type("xm_edit_password", "secret01");
        DemoScreen.click("登录");
        back();
        // The server's user ids begin at 1000, and the toast also carries the channel xm_demo.
        assertToastStarts("登录成功:uid: 1000");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("sdkFlag: xm_demo"));
        assertTrue(logged("applog login"));

        tap(R.id.tv_demo_logout);
        openAccountLogin();
        // After logout the dialog comes back filled with the last account and its password from
        // the history.
        assertTrue(DemoScreen.texts().contains("[player01] | [secret01]"));
    }

    @Test
    public void registerChecksTheNameAndLogsInANewUser() {
        startDemo();
        openAccountLogin();
        DemoScreen.click("注册");
        // "x!" fails the name rule twice over, with two characters and a '!', so no request is
        // sent. newbie01 has eight letters and digits and passes.
        DemoScreen.type("xm_edit_account", "x!");
        DemoScreen.type("xm_edit_password", "secret01");
        DemoScreen.click("注册");
        assertToast("请输入3-18位字母数字的用户名！");

        DemoScreen.type("xm_edit_account", "newbie01");
        DemoScreen.click("注册");
        back();
        assertToastStarts("登录成功:uid:");
        // A registration is logged as a register event only, not also as a login.
        assertTrue(logged("applog register"));
        assertFalse(logged("applog login"));
    }

    @Test
    public void theHistoryOffersTheLatestAccountWithoutDuplicates() {
        startDemo();
        register("first001", "secret01");
        back();
        tap(R.id.tv_demo_logout);
        register("second01", "secret02");
        back();
        tap(R.id.tv_demo_logout);
        openAccountLogin();
        // The dialog offers the account registered last.
        assertTrue(DemoScreen.texts().contains("[second01] | [secret02]"));
        DemoScreen.type("xm_edit_account", "first001");
        DemoScreen.type("xm_edit_password", "secret01");
        DemoScreen.click("登录");
        back();
        // The history holds the account just used first and keeps one entry per name: first001
        // moves ahead of second01 rather than being added twice.
        assertEquals("[{\"name\":\"first001\",\"password\":\"secret01\"},{\"name\":\"second01\",\"password\":\"secret02\"}]",
                SpUtil.get("history_account", ""));
    }

    @Test
    public void aTokenTheServerDoesNotKnowIsRefused() {
        startDemo();
        // A fresh server replaces the one that answered init, so it never issued the SDK's token
        // and refuses the login with its own message.
        server.stop();
        server = DemoScreen.startServer();
        openAccountLogin();
        DemoScreen.type("xm_edit_account", "nobody01");
        DemoScreen.type("xm_edit_password", "secret01");
        DemoScreen.click("登录");
        assertToast("token invaild");
    }

    @Test
    public void registerIsHiddenWhenTheServerAllowsNoMore() {
        // regType 1 makes the server report that no more registrations are allowed, so the
        // register entry is hidden.
        server.regType = 1;
        startDemo();
        openAccountLogin();
        assertFalse(DemoScreen.texts().contains("注册"));
    }

    @Test
    public void phoneBindingAfterLoginKeepsThePhone() {
        startDemo();
        register("binder01", "secret01");
        phoneAndCode("13800000001");
        // This always differs from the real code while staying six digits: 123456 becomes 100000 +
        // 123457 % 900000 = 223457.
        DemoScreen.type("xm_edit_code", String.valueOf(100000 + (Integer.parseInt(server.smsCode("13800000001")) + 1) % 900000));
        DemoScreen.click("立即绑定");
        // A wrong code keeps the binding dialog open and the login unfinished; the right code then
        // completes it and stores the phone.
        assertTrue(DemoScreen.texts().contains("绑定手机"));
        assertFalse(LoginImpl.getInstance().hasLogin());
        DemoScreen.type("xm_edit_code", server.smsCode("13800000001"));
        DemoScreen.click("立即绑定");
        assertToastStarts("登录成功:");
        assertEquals("13800000001", LoginImpl.getInstance().getPhone());
        assertTrue(LoginImpl.getInstance().phoneBinding());
    }

    @Test
    public void passwordResetByPhoneGivesANewPasswordThatLogsIn() {
        startDemo();
        register("forgot01", "secret01");
        phoneAndCode("13800000002");
        DemoScreen.click("立即绑定");
        tap(R.id.tv_demo_logout);

        openAccountLogin();
        DemoScreen.click("忘记密码");
        // "12345" fails the phone format, so no code is sent.
        DemoScreen.type("xm_edit_phone", "12345");
        DemoScreen.click("获取验证码");
        assertToast("请输入正确的手机号码！");
        phoneAndCode("13800000002");
        // After sending, the button counts down from 59 seconds.
        assertTrue(DemoScreen.texts().contains("重新发送(59s)"));
        DemoScreen.type("xm_edit_password", "changed02");
        DemoScreen.click("重置密码");
        // The reset answer opens the save-account dialog with the account name. "我已记住" returns to
        // account login, where the new password works.
        assertTrue(DemoScreen.texts().contains("密码已重置"));
        assertTrue(DemoScreen.texts().contains("forgot01"));
        DemoScreen.click("我已记住");

        assertTrue(DemoScreen.texts().contains("账号登录"));
        DemoScreen.type("xm_edit_password", "changed02");
        DemoScreen.click("登录");
        assertToastStarts("登录成功:");
    }

    @Test
    public void realNameAtLoginCompletesOrFailsTheLogin() {
        // realNameAtLogin makes the server require identity checks. Backing out of the real-name
        // dialog fails the login, while submitting the form completes it.
        server.realNameAtLogin = true;
        startDemo();
        register("adult001", "secret01");
        back();
        assertTrue(DemoScreen.texts().contains("实名认证"));
        back();
        assertToast("登录失败：未实名，不能登录");

        // The second attempt uses the account and password filled in from the history.
        openAccountLogin();
        DemoScreen.click("登录");
        back();
        DemoScreen.type("xm_edit_real_name", "张三");
        DemoScreen.type("xm_edit_id_card", "11010519491231002X");
        DemoScreen.click("提交认证");
        assertToastStarts("登录成功:");
    }

    @Test
    public void tapTapLoginGoesThroughAntiAddictionToTheServer() {
        startDemo();
        tap(R.id.tv_demo_login);
        // TapTap login goes through the SDK's anti-addiction step to the server and leaves
        // TapHelper.isTapLogin set.
        DemoScreen.click("tap登录");
        back();
        assertToastStarts("登录成功:uid:");
        assertTrue(TapHelper.isTapLogin);
    }

    @Test
    public void silentLoginWithGameParamsShowsNoScreen() {
        startDemo();
        // A one-element array lets the anonymous callback hand the user id back to the test.
        final String[] uid = new String[1];
        XmSdk.getInstance().setLoginCallBack(new UserCallBack() {
            @Override
            public void onLoginSuccess(User user) {
                uid[0] = user.getUser_id();
            }

            @Override
            public void onLoginFailed(String msg) {
            }

            @Override
            public void onLogout() {
            }
        });
        Map<String, Object> params = new HashMap<>();
        params.put("game_uid", "g-42");
        // Login with game parameters goes straight to the server: no dialog appears, and the
        // callback gets a user id.
        XmSdk.getInstance().login(demo, params);
        DemoScreen.settle();
        assertTrue(uid[0].startsWith("1000"));
        assertNull(DemoScreen.dialog());
    }

    @Test
    public void autoLoginWelcomesBackAndLogsInAfterTheCountdown() {
        openAutoLogin("quick001", "secret01");
        assertTrue(DemoScreen.texts().contains("欢迎回来：quick001"));
        // Advancing the main looper four seconds runs out the welcome countdown, so the saved
        // account logs in without a touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        DemoScreen.settle();
        back();
        assertToastStarts("登录成功:");

        tap(R.id.tv_demo_logout);
        tap(R.id.tv_demo_login);
        // Pressing the switch button while its countdown still shows 2s stops the auto login and
        // opens the choice dialog instead.
        DemoScreen.click("切换账号(2s)");
        assertTrue(DemoScreen.texts().contains("tap登录 | 账号登录"));
    }

    @Test
    public void autoLoginWithAStalePasswordFallsBackToTheLoginChoice() {
        openAutoLogin("quick002", "changed01");
        // The saved password differs from the registered secret01, so the automatic attempt is
        // refused and the choice dialog is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        DemoScreen.settle();
        assertToast("用户名或密码错误");
        assertTrue(DemoScreen.texts(), DemoScreen.texts().contains("tap登录 | 账号登录"));
    }

    /** Registers name (password secret01), logs out, saves name and savedPassword for auto login and taps login. */
    private void openAutoLogin(String name, String savedPassword) {
        startDemo();
        register(name, "secret01");
        back();
        tap(R.id.tv_demo_logout);
        // Auto login reads these two keys; writing them directly decides which account and
        // password it tries.
        SpUtil.put("quick_name", name);
        SpUtil.put("quick_word", savedPassword);
        tap(R.id.tv_demo_login);
    }

    @Test
    public void floatLogoBindsThenUnbindsAndGoesWithLogout() {
        startDemo();
        register("floaty01", "secret01");
        back();
        ViewGroup content = demo.findViewById(android.R.id.content);
        // After login the content view holds the demo layout plus the floating logo, so it has two
        // children.
        assertEquals(2, content.getChildCount());

        // With no phone bound, tapping the logo opens phone binding. Once a phone is bound, the
        // next tap opens the unbind dialog showing that phone.
        content.getChildAt(1).performClick();
        assertTrue(DemoScreen.texts().contains("绑定手机"));
        phoneAndCode("13800000003");
        DemoScreen.click("立即绑定");
        assertNull(DemoScreen.dialog());

        content.getChildAt(1).performClick();
        assertTrue(DemoScreen.texts().contains("手机解绑 | [13800000003]"));
        DemoScreen.click("获取验证码");
        DemoScreen.type("xm_edit_code", server.smsCode("13800000003"));
        DemoScreen.click("解除绑定");
        assertToast("手机解绑成功！");
        // Unbinding leaves the stored phone empty.
        assertEquals("", LoginImpl.getInstance().getPhone());

        tap(R.id.tv_demo_logout);
        // Logout removes the floating logo, leaving only the demo layout.
        assertEquals(1, content.getChildCount());
        assertToast("退出登录");
    }
}
