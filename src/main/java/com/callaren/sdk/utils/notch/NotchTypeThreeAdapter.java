/*
 * Uses the same offset as the default adapter, but sets the fourth padding slot to minus the
 * status bar height.
 */
package com.callaren.sdk.utils.notch;

import android.app.Activity;

/**
 * 刘海在屏幕下侧, 以状态栏高度为刘海深度
 */
public class NotchTypeThreeAdapter extends DefaultNotchAdapter {

    public NotchTypeThreeAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getNotchPadding() {
        return new int[]{0, 0, 0, -getStatusBarHeight()};
    }
}
