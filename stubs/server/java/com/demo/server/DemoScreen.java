package com.demo.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brireren.sdk.utils.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The demo's host here (Robolectric stands in for the device): points the SDK at the platform stand-in,
 * lets the main thread run until the SDK's requests are answered, starts the activities that the app
 * starts, and reads and touches what the screen shows.
 */
public class DemoScreen {
    /** Intents the app started that no activity of this app takes (the browser's ACTION_VIEW). */
    public static final List<Intent> outside = new ArrayList<>();
    public static final List<Activity> activities = new ArrayList<>();

    /** Starts the platform stand-in and points the SDK's own host setting at it. */
    public static PlatformServer startServer() {
        PlatformServer server = new PlatformServer();
        server.start(0);
        pointAt(server.url());
        return server;
    }

    public static void pointAt(String url) {
        SpUtil.put("current_url", url);
        SpUtil.put("change_time", System.currentTimeMillis());
    }

    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        activities.add(activity);
        return activity;
    }

    /** Runs the main thread until it has been quiet for a while (the requests run on worker threads). */
    @SuppressWarnings("unchecked")
    public static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long quiet = 0;
        while (quiet < 300) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                if (intent.getComponent() == null) {
                    outside.add(intent);
                } else {
                    try {
                        launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
                quiet = 0;
            } else if (!looper.isIdle()) {
                looper.idle();
                quiet = 0;
            } else {
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
                quiet += 25;
            }
        }
    }

    /** The dialog on top: the latest shown one still showing over an activity that is not finishing. */
    public static Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context context = dialogs.get(i).getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && !((Activity) context).isFinishing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private static View root() {
        Dialog dialog = dialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        for (int i = activities.size() - 1; i > 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i).getWindow().getDecorView();
            }
        }
        return activities.get(0).getWindow().getDecorView();
    }

    /** The shown view with this text, on the top dialog or else the top activity. */
    public static View find(String text) {
        View view = find(root(), text);
        if (view == null) {
            throw new IllegalStateException("屏幕上没有: " + text + "\n" + texts());
        }
        return view;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return clickable(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A label inside a clickable row stands for the row. */
    private static View clickable(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                return v;
            }
        }
        return view;
    }

    public static void click(String text) {
        find(text).performClick();
        settle();
    }

    /** Types into the field with this id name on the top dialog or activity. */
    public static void type(String idName, String value) {
        DemoScreen.<EditText>view(idName).setText(value);
    }

    /** The view with this id name on the top dialog or activity. */
    public static <T extends View> T view(String idName) {
        View root = root();
        return root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
    }

    /** The texts the top dialog (or else the top activity) shows. */
    public static String texts() {
        StringBuilder out = new StringBuilder();
        texts(root(), out);
        return out.toString().trim();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            out.append("网页 ").append(((WebView) view).getUrl()).append(" | ");
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().length() > 0 ? tv.getText().toString() : "";
            if (view instanceof EditText) {
                text = "[" + text + "]";
            }
            if (!text.isEmpty()) {
                out.append(text.trim()).append(" | ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
