package com.demo.sdk;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brireren.sdk.floatview.FloatManager;
import com.brireren.sdk.other.TapHelper;
import com.brireren.sdk.utils.SpUtil;
import com.demo.server.DemoScreen;
import com.demo.server.PlatformServer;
import com.taptap.sdk.TapLoginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Each test starts the demo afresh against a new platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class DemoTestBase {
    protected PlatformServer server;
    protected MainActivity demo;

    @Before
    public void freshSdk() throws Exception {
        // the SDK's singletons outlive a test in the same sandbox: give each test new ones
        for (String name : new String[] {"InitImpl", "LoginImpl", "PayImpl"}) {
            // Each impl keeps its singleton in the static mInstance of its nested Instance class.
            // A new instance there drops state from earlier tests.
            Class<?> type = Class.forName("com.brireren.sdk.impl." + name);
            ReflectionHelpers.setStaticField(Class.forName(type.getName() + "$Instance"), "mInstance",
                    ReflectionHelpers.callConstructor(type));
        }
        // Tap login state is static too and would leak into the next test.
        TapHelper.isTapLogin = false;
        TapLoginHelper.logout();
        FloatManager.removeLogoFloatView();
        // Shared records of screens and outside intents start empty, so index 0 in a test is its
        // own first intent.
        DemoScreen.activities.clear();
        DemoScreen.outside.clear();
        server = DemoScreen.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the demo as on a later open (consent given before): init runs at once. */
    protected void startDemo() {
        // false skips the first-open consent, so init runs on launch.
        SpUtil.put("FIRST_OPEN", false);
        demo = DemoScreen.launch(MainActivity.class, new Intent());
        DemoScreen.settle();
        assertToast("初始化成功");
    }

    /** Touches a demo button even while a dialog covers it. */
    protected void tap(int id) {
        // performClick ignores whatever dialog covers the button.
        demo.findViewById(id).performClick();
        DemoScreen.settle();
    }

    /** Opens the account login dialog from the demo's login button. */
    protected void openAccountLogin() {
        tap(R.id.tv_demo_login);
        DemoScreen.click("账号登录");
    }

    /** Registers from the demo; the stand-in then asks for a phone, which is left for later (back). */
    protected void register(String name, String password) {
        openAccountLogin();
        DemoScreen.click("注册");
        DemoScreen.type("xm_edit_account", name);
        DemoScreen.type("xm_edit_password", password);
        DemoScreen.click("注册");
        // After register the phone-binding dialog comes up. Callers dismiss it with back() or
        // bind.
        assertTrue(DemoScreen.texts(), DemoScreen.texts().contains("绑定手机"));
    }

    protected static void back() {
        DemoScreen.view("xm_tv_back").performClick();
        DemoScreen.settle();
    }

    /** Sends the code to the phone and types phone and code into the shown dialog. */
    protected void phoneAndCode(String phone) {
        DemoScreen.type("xm_edit_phone", phone);
        DemoScreen.click("获取验证码");
        assertToast("验证码发送成功，请注意查收！");
        // Reads back the code the server sent to this phone.
        DemoScreen.type("xm_edit_code", server.smsCode(phone));
    }

    protected static boolean logged(String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    protected static void assertToast(String text) {
        // showedToast matches any toast shown in this test. The message shows the latest one for
        // failures.
        assertTrue("提示: " + ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(text));
    }

    protected static void assertToastStarts(String text) {
        String latest = ShadowToast.getTextOfLatestToast();
        // Only the latest toast is checked, by prefix, so varying uids still match.
        assertTrue("提示: " + latest, latest != null && latest.startsWith(text));
    }
}
