/*
 * Dialog sizes come from the screen's shorter side, so portrait and landscape give the same
 * values.
 */
package com.brireren.sdk.utils;

public class CommonUtils {
    public static final String DEFAULT_DIALOG_STYLE = "xm_style_dialog";

    /***
     * 默认宽度
     */
    public static int getWidth() {
        boolean isLandScape = ScreenUtils.getScreenWidth() > ScreenUtils.getScreenHeight();
        if (isLandScape) {
            // Multiplying before dividing keeps precision: a 1920x1080 screen gives 1080*4/5 =
            // 864.
            return ScreenUtils.getScreenHeight() * 4 / 5;
        } else {
            return ScreenUtils.getScreenWidth() * 4 / 5;
        }
    }

    public static int getHeight() {
        // A square screen counts as portrait; either branch returns the shorter side.
        boolean isLandScape = ScreenUtils.getScreenWidth() > ScreenUtils.getScreenHeight();
        if (isLandScape) {
            return ScreenUtils.getScreenHeight();
        } else {
            return ScreenUtils.getScreenWidth();
        }
    }
}
