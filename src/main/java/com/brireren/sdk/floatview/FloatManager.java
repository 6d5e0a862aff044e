/*
 * Shows a single logo in the top-left corner of an activity's content frame. Tapping it opens
 * BindingDialog in unbind mode when LoginImpl reports a bound phone, and in bind mode otherwise.
 * The logo is tracked in one static field, so creating a new logo first detaches the old one, and
 * removeLogoFloatView clears it whichever activity holds it.
 */
package com.brireren.sdk.floatview;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brireren.sdk.impl.LoginImpl;
import com.brireren.sdk.ui.dialog.BindingDialog;
import com.brireren.sdk.ui.dialog.CommonDialog;
import com.brireren.sdk.utils.ResourceUtil;

/**
 * 登录后盖在游戏页面左上角的 logo，点击打开手机绑定/解绑
 */
public class FloatManager {

    private static final String LOGO_DRAW = "xm_icon_float_logo";

    private static ImageView logoView;

    public static void createLogoFloatView(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // 同时只保留一个 logo
        removeLogoFloatView();
        FrameLayout content = activity.findViewById(android.R.id.content);
        float density = activity.getResources().getDisplayMetrics().density;
        // Sizes are dp converted to pixels: at density 3.0 the logo is 120 px square, with a 24 px
        // gap from the top and left edges.
        int size = (int) (40 * density);
        int margin = (int) (8 * density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START);
        params.setMargins(margin, margin, 0, 0);

        logoView = new ImageView(activity);
        logoView.setImageResource(ResourceUtil.getResDraw(LOGO_DRAW));
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBindingDialog(activity);
            }
        });
        content.addView(logoView, params);
    }

    public static void removeLogoFloatView() {
        // The parent check skips a view that is already detached; the field is cleared in either
        // case.
        if (logoView != null && logoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) logoView.getParent()).removeView(logoView);
        }
        logoView = null;
    }

    /** 已绑定手机时解绑，否则绑定 */
    private static void showBindingDialog(Activity activity) {
        int type = LoginImpl.getInstance().phoneBinding() ? BindingDialog.type_unBind : BindingDialog.type_bind;
        new BindingDialog(activity, type, new CommonDialog.OnItemClick() {
            @Override
            public void onItemClick(Dialog dialog, int tag) {
                // Every button only closes the dialog; the tag is not inspected.
                dialog.dismiss();
            }
        }).show();
    }
}
