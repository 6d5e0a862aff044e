/*
 * Drives the demo's MainActivity against a PlatformServer to check initialization. It checks the
 * channel and ad calls kept after init, the missing ad code case, a forced update that halts init,
 * and a failed init offering retry. Each test sets server fields before launch to choose the
 * server's answer.
 */
package com.demo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brireren.sdk.XmSdk;
import com.brireren.sdk.impl.InitImpl;
import com.brireren.sdk.utils.SpUtil;
import com.demo.server.DemoScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Init from the demo: what it keeps, forced update, failure and retry, ads. */
public class InitTest extends DemoTestBase {

    @Test
    public void initKeepsChannelAndAdThatTheDemoPlays() {
        // Before init the SDK reports an empty channel; the value comes from the server's init
        // reply.
        assertEquals("", XmSdk.getInstance().getChannel());
        startDemo();
        assertEquals("xm_demo", XmSdk.getInstance().getChannel());
        tap(R.id.tv_demo_has_ad);
        assertToast("有广告");
        tap(R.id.tv_demo_show_ad);
        assertToast("广告播放完毕，发送奖励！");
        assertTrue(logged("demo_reward_video"));
    }

    @Test
    public void withoutAnAdCodeThereIsNoAd() {
        // An empty ad code makes the has-ad check answer no ad.
        server.adCodeId = "";
        startDemo();
        tap(R.id.tv_demo_has_ad);
        assertToast("无广告");
        // The toast count is recorded so the test can show that playing an ad when none exists
        // adds no toast at all.
        int toasts = ShadowToast.shownToastCount();
        tap(R.id.tv_demo_show_ad);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void forcedUpdateOpensTheUrlAndStopsInit() {
        // A non-null updateUrl makes the init reply demand an update, so the update dialog appears
        // instead of init completing.
        server.updateUrl = server.url() + "/game.apk";
        startDemoExpectingNoInit();
        assertTrue(DemoScreen.texts().contains("发现新版本，请更新后进入游戏"));
        DemoScreen.click("立即更新");
        // DemoScreen.outside collects intents sent outside the app, here the view intent for the
        // apk url.
        assertEquals(Intent.ACTION_VIEW, DemoScreen.outside.get(0).getAction());
        assertEquals(server.url() + "/game.apk", DemoScreen.outside.get(0).getDataString());
        assertTrue(DemoScreen.texts().contains("发现新版本"));
        assertFalse(InitImpl.getInstance().hasInit());
        assertFalse(ShadowToast.showedToast("初始化成功"));
    }

    @Test
    public void failedInitOffersRetryThatSucceedsOnceTheServerIsUp() {
        // The port is taken from the url's tail, so a url ending in ":54321" gives 54321. The
        // server restarts there so the retry reaches the same address.
        int port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
        server.stop();
        startDemoExpectingNoInit();
        // With the server down, init fails with a network error and the demo refuses ad queries
        // until init succeeds.
        assertTrue(DemoScreen.texts().contains("初始化失败: 网络访问异常"));
        tap(R.id.tv_demo_has_ad);
        assertToast("请先初始化后再获取！");

        server.start(port);
        DemoScreen.click("重试");
        assertToast("初始化成功");
    }

    @Test
    public void failedInitOnANewScreenOffersRetryThere() {
        server.stop();
        startDemoExpectingNoInit();
        // The first screen is closed and a new one launched; the failure dialog must appear again
        // on the new screen.
        demo.finish();
        startDemoExpectingNoInit();
        assertTrue(DemoScreen.texts(), DemoScreen.texts().contains("初始化失败: 网络访问异常"));
    }

    private void startDemoExpectingNoInit() {
        // FIRST_OPEN false skips the first-open path so init starts at launch, without startDemo's
        // success assertion.
        SpUtil.put("FIRST_OPEN", false);
        demo = DemoScreen.launch(MainActivity.class, new Intent());
        DemoScreen.settle();
    }
}
