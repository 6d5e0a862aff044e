/*
 * Covers the demo buttons outside pay: the three role uploads and their local refusals, the exit
 * dialog, and the forwarding of activity lifecycle calls. Role checks read what the server
 * recorded in server.roles. Lifecycle checks read the logs and the static
 * AntiAddictionUIKit.inGame flag.
 */
package com.demo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brireren.sdk.XmSdk;
import com.brireren.sdk.utils.SpUtil;
import com.demo.server.DemoScreen;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Role upload, the exit dialog and the lifecycle hooks, from the demo. */
public class RoleExitLifecycleTest extends DemoTestBase {

    @Test
    public void theThreeRoleEventsReachTheServerForTheUser() {
        startDemo();
        register("roler001", "secret01");
        back();
        tap(R.id.tv_demo_role_create);
        tap(R.id.tv_demo_role_enter_server);
        tap(R.id.tv_demo_role_level_up);
        // Only one user is registered, so the first list in server.roles holds this test's three
        // uploads, in the order they were tapped.
        List<String> roles = server.roles.values().iterator().next();
        assertEquals(3, roles.size());
        // createRole carries the demo's fixed role name as well as its type.
        assertTrue(roles.get(0).contains("\"type\":\"createRole\"") && roles.get(0).contains("灭霸一号"));
        assertTrue(roles.get(2).contains("\"type\":\"levelUp\""));
    }

    @Test
    public void aWrongTypeOrNoRoleIsRefusedWithoutARequest() {
        startDemo();
        register("roler002", "secret01");
        back();
        demo.setRoleInfo("deleteRole");
        assertToast("上传角色信息类型有误，请检查后重试");
        demo.setRoleInfo("");
        // A valid type with null role info is refused as empty.
        XmSdk.getInstance().setRoleInfo("createRole", null);
        assertToast("上传角色信息为空，请检查后重试");
        // Settling first lets any request that had started arrive; the empty map then shows that
        // none of the three calls sent one.
        DemoScreen.settle();
        assertTrue(server.roles.isEmpty());
    }

    @Test
    public void exitAsksThenLeavesOrStays() {
        startDemo();
        tap(R.id.tv_demo_exit);
        assertTrue(DemoScreen.texts().contains("退出游戏 | 继续游戏"));
        DemoScreen.click("继续游戏");
        assertNull(DemoScreen.dialog());
        assertFalse(demo.isFinishing());

        // The back key opens the same exit dialog; settle() runs the main thread so the dialog is
        // showing before click() looks for its button.
        demo.onBackPressed();
        DemoScreen.settle();
        DemoScreen.click("退出游戏");
        assertTrue(demo.isFinishing());
    }

    @Test
    public void lifecycleReachesTheSdkAndTapTapPlayTime() {
        // With FIRST_OPEN false the consent dialog is skipped and init runs at once, as StartTest
        // shows for later launches.
        SpUtil.put("FIRST_OPEN", false);
        // The activity is built through an ActivityController, unlike DemoScreen.launch, so the
        // test can drive pause, stop and restart itself; it is added to DemoScreen.activities by
        // hand so the screen helpers can find it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        demo = controller.get();
        DemoScreen.activities.add(demo);
        DemoScreen.settle();
        assertToast("初始化成功");
        tap(R.id.tv_demo_login);
        DemoScreen.click("tap登录");
        back();
        // inGame only turns true in AntiAddictionUIKit.enterGame, which needs a config with the
        // online-time limit enabled and a current session token.
        assertTrue(AntiAddictionUIKit.inGame);

        // Stopping the activity must clear the flag and be logged as onStop.
        controller.pause().stop();
        assertFalse(AntiAddictionUIKit.inGame);
        assertTrue(logged("onStop"));
        // restart, start, resume is the order Android uses to bring a stopped activity back.
        controller.restart().start().resume();
        assertTrue(AntiAddictionUIKit.inGame);
        assertTrue(logged("onRestart"));

        // Result 0 is PERMISSION_GRANTED; the log shows the request code and both arrays in
        // Arrays.toString form.
        demo.onRequestPermissionsResult(7, new String[] {"android.permission.CAMERA"}, new int[] {0});
        assertTrue(logged("onRequestPermissionsResult: 7 [android.permission.CAMERA] [0]"));
    }
}
