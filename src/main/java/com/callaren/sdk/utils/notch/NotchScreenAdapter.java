/*
 * Picks a notch-handling strategy for an activity and turns its padding into a usable screen
 * rectangle. createAdapter is the only factory: it tests the DeviceUtil notch checks in a fixed
 * order and returns the first matching subclass, or DefaultNotchAdapter when none match, so it
 * never returns null. Subclasses supply getScreenOffset and getNotchPadding. getWindowSafeArea
 * combines the window's visible frame with that padding. The protected helpers give subclasses the
 * fullscreen flag and status-bar height for the same activity.
 */
package com.callaren.sdk.utils.notch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.callaren.sdk.utils.DeviceUtil;

/**
 * 刘海屏适配器
 */

public abstract class NotchScreenAdapter {

    protected Activity activity;

    public NotchScreenAdapter(Activity activity) {
        this.activity = activity;
    }

    public static NotchScreenAdapter createAdapter(Activity activity) {
        NotchScreenAdapter adapter = null;
       // Order matters: a device that passes more than one check gets the earliest adapter in this
       // chain.
       if (DeviceUtil.isNotchTypeOne()){
            adapter = new NotchTypeOneAdapter(activity);
        } else if (DeviceUtil.isNotchTypeTwo()) {
            adapter =new NotchTypeTwoAdapter(activity);
        } else if (DeviceUtil.isNotchTypeThree()) {
            adapter = new NotchTypeThreeAdapter(activity);
        } else if (DeviceUtil.isNotchTypeFour()) {
            adapter = new NotchTypeFourAdapter(activity);
        } else {
            // default
            adapter = new DefaultNotchAdapter(activity);
        }
        return adapter;
    }

    /**
     * 检测当前窗口是否未设置全屏标志（状态栏未隐藏）
     * @return true：未设置全屏标志；false：已设置全屏标志
     */
    protected boolean isNotFullscreen() {
        int visibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Only the fullscreen bit is masked out, so other system UI flags set alongside it don't
        // change the result.
        return (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != View.SYSTEM_UI_FLAG_FULLSCREEN;
    }

    /**
     * 取状态栏高度
     * @return int
     */
    @SuppressLint("PrivateApi")
    protected int getStatusBarHeight() {
        int statusBarHeight = 0;
        // The platform's internal dimen id is read by reflection; if the class or field can't be
        // reached, the exception is printed and 0 is returned.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            int height = (Integer) c.getField("status_bar_height").get(o);
            statusBarHeight = activity.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 获取屏幕安全区域（全面屏下去掉刘海后剩余区域）
     * @return Rect
     */
    public Rect getWindowSafeArea() {
        // 安全区域
        Rect rect = new Rect();
        // 当前window的可视区域
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // Each entry is added to its edge as-is, in left, right, top, bottom order, so the sign a
        // subclass gives each value decides which way that edge moves.
        int[] padding = getNotchPadding();
        // 去除刘海区域（左、右、上、下）
        rect.left += padding[0];
        rect.right += padding[1];
        rect.top += padding[2];
        rect.bottom += padding[3];
        return rect;
    }

    /**
     * 屏幕偏移量（横、纵）
     * @return int[]
     */
    public abstract int[] getScreenOffset();
    /**
     * 受刘海区域影响的区域（左、右、上、下），这些区域不可运动悬浮
     * @return int[]
     */
    public abstract int[] getNotchPadding();

}
