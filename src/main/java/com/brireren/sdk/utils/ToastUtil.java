/*
 * Shows a short toast with the application context, posting to the main looper when called from
 * any other thread.
 */
package com.brireren.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brireren.sdk.XMApplication;

/**
 * Toast 提示（总在主线程显示）
 */
public class ToastUtil {

    public static void showShort(final String msg) {
        // A thread without a looper has a null myLooper(), which also fails this test and takes
        // the posting path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(msg);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                show(msg);
            }
        });
    }

    private static void show(String msg) {
        Toast.makeText(XMApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
