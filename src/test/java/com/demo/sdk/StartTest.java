/*
 * Checks the demo's first launch: the user-agreement consent dialog, and init after agreeing.
 * After agreeing, FIRST_OPEN is stored as false so a second launch opens without the dialog.
 * Refusing kills the process before any toast.
 */
package com.demo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;

import com.brireren.sdk.utils.SpUtil;
import com.demo.server.DemoScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The start: consent on a first open, then init against the stand-in. */
public class StartTest extends DemoTestBase {

    @Test
    public void firstOpenAsksConsentThenInitsAndLaterOpensDoNot() {
        demo = DemoScreen.launch(MainActivity.class, new Intent());
        DemoScreen.settle();
        assertTrue(DemoScreen.texts().contains("《用户协议》"));
        // Every demo control must be inflated even while the consent dialog is on top.
        for (int id : new int[] {R.id.tv_demo_init, R.id.tv_demo_has_ad, R.id.tv_demo_show_ad, R.id.tv_demo_login,
                R.id.tv_demo_role_create, R.id.tv_demo_role_enter_server, R.id.tv_demo_role_level_up,
                R.id.tv_demo_logout, R.id.tv_demo_pay, R.id.tv_demo_exit, R.id.ed_demo_money}) {
            assertNotNull(demo.findViewById(id));
        }

        DemoScreen.click("同意");
        assertToast("初始化成功");
        // The default true is not returned, so agreeing wrote false.
        assertEquals(false, SpUtil.get("FIRST_OPEN", true));

        DemoScreen.launch(MainActivity.class, new Intent());
        DemoScreen.settle();
        assertNull(DemoScreen.dialog());
        // One toast comes from the first init and one from the second launch, which shows no
        // dialog.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void denyingConsentEndsTheAppWithoutInit() {
        demo = DemoScreen.launch(MainActivity.class, new Intent());
        DemoScreen.settle();
        DemoScreen.click("拒绝");
        // Refusing kills the app's own process, and no toast at all has been shown.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
