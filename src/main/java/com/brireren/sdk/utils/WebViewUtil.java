/*
 * Opens url in a WebView that fills a full-screen Dialog over activity, with JavaScript on. Its
 * WebViewClient lets http and https pages load inside the view and passes every other scheme to
 * the system as an ACTION_VIEW intent.
 */
package com.brireren.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 全屏弹窗中的 WebView（微信下单页）
 */
public class WebViewUtil {

    public static void load(String url, final Activity activity) {
        // A finishing or null activity is refused along with an empty url, so no dialog is
        // attached to a closing screen.
        if (TextUtils.isEmpty(url) || activity == null || activity.isFinishing()) {
            LogUtils.e("WebView 地址为空");
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    // Returning false lets the WebView load the page itself.
                    return false;
                }
                // 非 http(s) 链接（如微信）交给系统打开
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showShort("未找到可以打开该链接的应用");
                }
                // Returning true keeps the WebView from loading the link, whether or not an app
                // took it.
                return true;
            }
        });
        // The view is placed and the dialog shown before loading starts.
        dialog.setContentView(webView);
        dialog.show();
        webView.loadUrl(url);
    }
}
