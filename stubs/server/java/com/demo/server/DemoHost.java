package com.demo.server;

import android.content.Intent;
import android.widget.EditText;

import com.demo.sdk.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the demo app com.demo.sdk.MainActivity in Robolectric (its host here) against the platform
 * stand-in, and prints what the screen shows after each step. Not a test (surefire's default names skip it):
 *   mvn -B -q test -Dtest=DemoHost -Dsurefire.failIfNoSpecifiedTests=false [-Ddemo.steps="同意,登录,账号登录"]
 * A step is the text of a button or row to touch, or id=value to type into a field; "$sms" as the value types
 * the last code the stand-in sent to the phone in the field xm_edit_phone.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoHost {

    @Test
    public void run() {
        PlatformServer server = DemoScreen.startServer();
        System.out.println("平台服务: " + server.url());
        DemoScreen.launch(MainActivity.class, new Intent());
        DemoScreen.settle();
        show("启动");
        for (String step : System.getProperty("demo.steps", "同意").split(",")) {
            int eq = step.indexOf('=');
            if (eq > 0) {
                String value = step.substring(eq + 1);
                if (value.equals("$sms")) {
                    value = server.smsCode(DemoScreen.<EditText>view("xm_edit_phone").getText().toString());
                }
                DemoScreen.type(step.substring(0, eq), value);
            } else {
                DemoScreen.click(step);
            }
            show(step);
        }
        server.stop();
    }

    private int toasts;

    private void show(String step) {
        System.out.println("== " + step);
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("提示: " + ShadowToast.getTextOfLatestToast());
        }
        for (Intent intent : DemoScreen.outside) {
            System.out.println("打开: " + intent.getData());
        }
        DemoScreen.outside.clear();
        System.out.println("屏幕: " + DemoScreen.texts());
        if (DemoScreen.activities.get(0).isFinishing()) {
            System.out.println("演示已退出");
        }
    }
}
