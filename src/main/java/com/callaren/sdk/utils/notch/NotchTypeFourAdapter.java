/*
 * Uses the same offset as the default adapter, but fills the third padding slot with the status
 * bar height.
 */
package com.callaren.sdk.utils.notch;

import android.app.Activity;

/**
 * 刘海在屏幕上侧, 以状态栏高度为刘海深度
 */
public class NotchTypeFourAdapter extends DefaultNotchAdapter {

    public NotchTypeFourAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getNotchPadding() {
        return new int[]{0, 0, getStatusBarHeight(), 0};
    }
}
