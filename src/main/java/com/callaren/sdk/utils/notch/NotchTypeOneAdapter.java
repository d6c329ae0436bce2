/*
 * Uses the same offset as the default adapter, but fills the first padding slot with the status
 * bar height.
 */
package com.callaren.sdk.utils.notch;

import android.app.Activity;

/**
 * 刘海在屏幕左侧, 以状态栏高度为刘海深度
 */
public class NotchTypeOneAdapter extends DefaultNotchAdapter {

    public NotchTypeOneAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getNotchPadding() {
        return new int[]{getStatusBarHeight(), 0, 0, 0};
    }
}
