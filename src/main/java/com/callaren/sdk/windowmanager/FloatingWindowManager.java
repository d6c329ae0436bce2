/*
 * Keeps at most one small and one big floating view in static fields and adds them to the
 * activity's window manager as application windows. The small view's position is saved when it is
 * removed and reused when it is made again. The big view opens at the small view's position,
 * clamped to the screen width. The user center and gift dialogs bring the small view back when
 * dismissed, unless the activity is finishing. The shown flag is only stored and read here.
 */
package com.callaren.sdk.windowmanager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.callaren.sdk.dialog.MrCustomerServiceDialog;
import com.callaren.sdk.dialog.MrGameGiftsDialog;
import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.view.floatingwindow.FloatingWindowBigView;
import com.callaren.sdk.view.floatingwindow.FloatingWindowSmallView;

/**
 * 浮窗管理: 小浮窗、大浮窗, 以及从浮窗打开的面板 (面板关闭后小浮窗回来)
 */
public class FloatingWindowManager {
    /**
     * Full-screen translucent theme without a title bar, shared by the three panels.
     */
    private static final int THEME = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
    /**
     * While a field is set, its create method returns early; the remove methods clear it.
     */
    private static FloatingWindowSmallView sSmallView;
    private static FloatingWindowBigView sBigView;
    private static boolean sShown;
    private static int sX;
    /**
     * -1 means no saved position yet, so the first small view goes to a third of the screen
     * height; sX starts at 0, the left edge.
     */
    private static int sY = -1;

    public static void show(Activity act) {
        // While the big view is up, show adds nothing.
        if (sBigView == null) {
            createSmallWindow(act);
        }
    }

    public static void setShown(boolean shown) {
        sShown = shown;
    }

    public static boolean isShown() {
        return sShown;
    }

    public static void createSmallWindow(Activity act) {
        if (sSmallView != null) {
            return;
        }
        // The constructor sets viewWidth/viewHeight before the params are made.
        FloatingWindowSmallView view = new FloatingWindowSmallView(act);
        WindowManager.LayoutParams params = newParams(FloatingWindowSmallView.viewWidth, FloatingWindowSmallView.viewHeight);
        params.x = sX;
        // Example: on a screen 1920 pixels tall, the first small view lands at y = 640.
        params.y = sY < 0 ? act.getResources().getDisplayMetrics().heightPixels / 3 : sY;
        view.setParams(params);
        act.getWindowManager().addView(view, params);
        view.setAttachedToWindow(true);
        sSmallView = view;
    }

    public static void removeSmallWindow(Context context) {
        if (sSmallView == null) {
            return;
        }
        sSmallView.setAttachedToWindow(false);
        // Saved on removal so the next createSmallWindow puts the view back where it was left.
        sX = sSmallView.getParams().x;
        sY = sSmallView.getParams().y;
        windowManager(context).removeView(sSmallView);
        sSmallView = null;
    }

    public static void createBigWindow(Activity act) {
        if (sBigView != null) {
            return;
        }
        FloatingWindowBigView view = new FloatingWindowBigView(act);
        WindowManager.LayoutParams params = newParams(FloatingWindowBigView.viewWidth, FloatingWindowBigView.viewHeight);
        WindowManager.LayoutParams small = sSmallView == null ? null : sSmallView.getParams();
        if (small != null) {
            // Example: screen width 1080 and big width 600 give maxX 480; a small view at x 900
            // puts the big one at 480, and one at x -20 puts it at 0. With no small view, x and y
            // keep their default of 0, the top-left corner.
            int maxX = act.getResources().getDisplayMetrics().widthPixels - params.width;
            params.x = Math.max(0, Math.min(small.x, maxX));
            params.y = small.y;
        }
        act.getWindowManager().addView(view, params);
        sBigView = view;
    }

    public static void removeBigWindow(Context context) {
        if (sBigView != null) {
            windowManager(context).removeView(sBigView);
            sBigView = null;
        }
    }

    public static void openUserCenter(Activity act) {
        MrUserCenterDialog dialog = new MrUserCenterDialog(act, THEME);
        dialog.setOnDismissListener(smallWindowBack(act));
        dialog.show();
    }

    /**
     * This panel gets no dismiss listener, so closing it does not create the small view again.
     */
    public static void openCustomerService(Activity act) {
        new MrCustomerServiceDialog(act, THEME, "").show();
    }

    public static void openGameGifts(Activity act) {
        MrGameGiftsDialog dialog = new MrGameGiftsDialog(act, THEME);
        dialog.setOnDismissListener(smallWindowBack(act));
        dialog.show();
    }

    private static DialogInterface.OnDismissListener smallWindowBack(final Activity act) {
        return new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Skipped while the activity is finishing, so no window is added to an activity on
                // its way out.
                if (!act.isFinishing()) {
                    createSmallWindow(act);
                }
            }
        };
    }

    /**
     * NOT_FOCUSABLE leaves key input to the window underneath, and NOT_TOUCH_MODAL passes touches
     * outside the view to windows behind it. LEFT and TOP gravity make x and y offsets from the
     * top-left corner.
     */
    private static WindowManager.LayoutParams newParams(int width, int height) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        return params;
    }

    private static WindowManager windowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
