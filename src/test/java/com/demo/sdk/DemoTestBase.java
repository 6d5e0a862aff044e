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
            Class<?> type = Class.forName("com.brireren.sdk.impl." + name);
            ReflectionHelpers.setStaticField(Class.forName(type.getName() + "$Instance"), "mInstance",
                    ReflectionHelpers.callConstructor(type));
        }
        TapHelper.isTapLogin = false;
        TapLoginHelper.logout();
        FloatManager.removeLogoFloatView();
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
        SpUtil.put("FIRST_OPEN", false);
        demo = DemoScreen.launch(MainActivity.class, new Intent());
        DemoScreen.settle();
        assertToast("初始化成功");
    }

    /** Demo login through the account dialog. */
    protected void accountLogin(String name, String password) {
        DemoScreen.click("登录");
        DemoScreen.click("账号登录");
        DemoScreen.type("xm_edit_account", name);
        DemoScreen.type("xm_edit_password", password);
        DemoScreen.click("登录");
    }

    protected static void assertToast(String text) {
        assertTrue("提示: " + ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(text));
    }

    protected static void assertToastStarts(String text) {
        String latest = ShadowToast.getTextOfLatestToast();
        assertTrue("提示: " + latest, latest != null && latest.startsWith(text));
    }
}
