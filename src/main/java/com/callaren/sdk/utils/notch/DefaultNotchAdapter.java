/*
 * Screen adjustment with no padding, and a vertical offset equal to the status bar height only
 * when the window is not fullscreen.
 */
package com.callaren.sdk.utils.notch;

import android.app.Activity;

/**
 * 无刘海: 未全屏时窗口在状态栏之下
 */
public class DefaultNotchAdapter extends NotchScreenAdapter {

    public DefaultNotchAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getScreenOffset() {
        return new int[]{0, isNotFullscreen() ? getStatusBarHeight() : 0};
    }

    @Override
    public int[] getNotchPadding() {
        return new int[]{0, 0, 0, 0};
    }
}
