/*
 * Uses the same offset as the default adapter, but sets the second padding slot to minus the
 * status bar height.
 */
package com.callaren.sdk.utils.notch;

import android.app.Activity;

/**
 * 刘海在屏幕右侧, 以状态栏高度为刘海深度
 */
public class NotchTypeTwoAdapter extends DefaultNotchAdapter {

    public NotchTypeTwoAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getNotchPadding() {
        return new int[]{0, -getStatusBarHeight(), 0, 0};
    }
}
