/*
 * Small draggable floating icon shown in its own window through WindowManager. A press stops any
 * snap animation or pending fade and refreshes the notch offset and safe area. Moves drag the
 * window, with the vertical position clamped to the safe area. Release either opens the big
 * window, when the finger never moved, or animates the icon to the nearest side edge. When the VIP
 * icon is shown, a Timer dims it to half opacity 1.5 s after it settles, posting the change to the
 * UI thread. A game-gifts request started in the constructor switches between the new-gifts icon
 * and the normal icon. setParams must be called before any touch, and setAttachedToWindow(true)
 * before a gifts result can be applied.
 */
package com.callaren.sdk.view.floatingwindow;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.GameGiftsResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.present.floatingwindow.GameGiftsPresenter;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.notch.NotchScreenAdapter;
import com.callaren.sdk.view.MrBaseView;
import com.callaren.sdk.windowmanager.FloatingWindowManager;

import java.util.Timer;
import java.util.TimerTask;

public class FloatingWindowSmallView extends LinearLayout implements MrBaseView {

    /**
     * 记录小悬浮窗的宽度
     */
    public static int viewWidth;

    /**
     * 记录小悬浮窗的高度
     */
    public static int viewHeight;

    private static int statusBarHeight;

    /**
     * 用于更新小悬浮窗的位置
     */
    private WindowManager windowManager;

    /**
     * 小悬浮窗的参数
     */
    private WindowManager.LayoutParams mParams;

    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    private float xInScreen;

    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    private float yInScreen;

    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
    private float xDownInScreen;

    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
    private float yDownInScreen;

    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    private float xInView;

    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    private float yInView;

    private Activity mAct;
    private ImageView hasNewGiftsIv;
    private ImageView noNewGiftsIv;

    private ValueAnimator mMoveAnimator;
    private Timer timer;

    // 刘海屏适配相关参数
    private NotchScreenAdapter notchScreenAdapter;
    private int[] screenOffset;
    private Rect windowSafeArea;

    /**
     * Set from outside through setAttachedToWindow; while it is false, gifts results are dropped.
     */
    private boolean isAttachedToWindow;
    public WindowManager.LayoutParams getParams() {
        return mParams;
    }

    /**
     * Touches, the edge snap and the new-gifts icon switch all write into these params, so they
     * must be set before any of those run.
     */
    public void setParams(WindowManager.LayoutParams mParams) {
        this.mParams = mParams;
    }

    public FloatingWindowSmallView(Activity act) {
        super(act);
        this.mAct = act;
        windowManager = (WindowManager) mAct.getApplicationContext().getSystemService(Application.WINDOW_SERVICE);
        LayoutInflater.from(mAct).inflate(ResourceUtil.getLayoutIdentifier(mAct,"mr_floating_window_small_view"), this);
        // This runs while mParams is still null, so only the icon and the static size are set
        // here. The window update is skipped until params exist.
        showNoNewGiftsIcon();
        // Gifts are only requested when they are enabled; otherwise the normal icon stays.
        if (DataCacheHandler.isGameGiftsEnabled())
            requestGameGifts();
        // The offset and safe area are first computed here, then refreshed on each press and on
        // each configuration change.
        notchScreenAdapter = NotchScreenAdapter.createAdapter(mAct);
        screenOffset = notchScreenAdapter.getScreenOffset();
        windowSafeArea = notchScreenAdapter.getWindowSafeArea();
    }

    public void setAttachedToWindow(boolean attached) {
        isAttachedToWindow = attached;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A removed icon is made anew, with its own fade, when the window comes back.
        if (timer != null) {
            timer.cancel();
        }
    }
    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A new configuration can change the screen's orientation and size, so both values are
        // recomputed.
        screenOffset = notchScreenAdapter.getScreenOffset();
        windowSafeArea = notchScreenAdapter.getWindowSafeArea();
    }

    /**
     * 处理手势事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling the animator stops an unfinished snap from moving the window under
                // the finger. Dropping the timer keeps a pending fade from dimming the icon
                // mid-drag.
                if (mMoveAnimator != null) {
                    mMoveAnimator.cancel();
                }
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // An exact comparison with 0.5f works because that is the only dimmed value the
                // timers set.
                if (getAlpha() == 0.5f) {
                    setAlpha(1.0f);
                }
                // 手指按下时记录必要数据
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                screenOffset = notchScreenAdapter.getScreenOffset();
                windowSafeArea = notchScreenAdapter.getWindowSafeArea();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                float xDiff = (xInScreen - xDownInScreen);
                float yDiff = (yInScreen - yDownInScreen);
                // Only a zero move on both axes counts as a tap; a one-pixel shift snaps to the
                // edge instead of opening the big window.
                if (  xDiff == 0 && yDiff == 0) {
                    openBigWindow();
                } else {
                    moveViewToEdge();
                }
                break;
        }
        // Consuming every event, DOWN included, is what makes the later MOVE and UP events of the
        // gesture arrive here.
        return true;
    }

    /**
     * 以动画方式将悬浮窗移到边缘
     */
    private void moveViewToEdge() {
        // Icon centre x without the offset, compared with the safe area's midpoint. For example,
        // xInScreen 500, xInView 40, offset 0 and viewWidth 120 give 520, and 520 <= 540 for the
        // area 0..1080, so the icon goes left.
        int xNoNotchScreenAdapter = (int) (xInScreen - screenOffset[0] - xInView) + viewWidth / 2;
        // This is the same formula as updateViewPosition, so the animation starts from where the
        // finger left the icon.
        int start = (int) (xInScreen - screenOffset[0] - xInView);
        int end = 0;
        // Either end leaves a third of the icon past the edge. With the area 0..1080 and viewWidth
        // 120, the left end is 0 - 40 = -40 and the right end is 1080 - 80 = 1000, so the icon
        // spans -40..80 or 1000..1120.
        if (xNoNotchScreenAdapter <= (windowSafeArea.right + windowSafeArea.left) / 2) {
            // 位于屏幕左侧时，X轴方向移向x=left
            end = windowSafeArea.left - viewWidth / 3;
        } else {
            // 位于屏幕右侧时，X轴方向移向x=right
            end = windowSafeArea.right - viewWidth * 2 / 3;
        }
        mMoveAnimator = ValueAnimator.ofInt(start, end);
        mMoveAnimator.setDuration(500);
        mMoveAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // end is assigned in two branches and so isn't effectively final; this copy is what the
        // anonymous listener may capture.
        final int finalEnd = end;
        mMoveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int xValue = (int) animation.getAnimatedValue();
                mParams.x = xValue;
                windowManager.updateViewLayout(FloatingWindowSmallView.this, mParams);
                // The last frame of an int animator gives exactly end, so the fade is scheduled
                // when the icon settles, and only for the VIP icon.
                if (xValue == finalEnd && DataCacheHandler.getFloatingIconName().equals("mr_vip_icon")) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    // Any earlier timer is cancelled first so only one fade is pending. TimerTask
                    // runs off the UI thread, hence runOnUiThread for setAlpha.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mAct.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FloatingWindowSmallView.this.setAlpha(0.5f);
                                }
                            });
                        }
                    }, 1500);
                }
            }
        });
        mMoveAnimator.start();
    }


    /**
     * 打开大悬浮窗，同时关闭小悬浮窗。
     */
    private void openBigWindow() {
        FloatingWindowManager.createBigWindow(mAct);
        FloatingWindowManager.removeSmallWindow(mAct.getApplicationContext());
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     * 纵坐标限制在安全区域的上下边缘之内
     */
    private void updateViewPosition() {
        // Raw screen coordinates minus the adapter offset and the touch point inside the icon give
        // window coordinates: raw x 300, offset 0 and xInView 40 put the window at x 260. x isn't
        // limited here, because the edge snap on release brings it back.
        mParams.x = (int) (xInScreen - screenOffset[0] - xInView);
        int y = (int) (yInScreen - screenOffset[1] - yInView);
        // 限制y在安全区域上下边缘范围之内
        if (y < windowSafeArea.top) {
            y = windowSafeArea.top;
        } else if (y > windowSafeArea.bottom - viewHeight) {
            y = windowSafeArea.bottom - viewHeight;
        }
        mParams.y = y;
        windowManager.updateViewLayout(FloatingWindowSmallView.this, mParams);
    }

    public Rect getWindowSafeArea() {
        // Returns the field itself, which is replaced on each press and on each configuration
        // change.
        return windowSafeArea;
    }

    @Override
    public void onPresentSuccess(int flag, ResponseData dto) {
        MrLogger.d("smallWindowView is attached: " + isAttachedToWindow);
        // A result that arrives while detached is ignored entirely, cache update included.
        if (isAttachedToWindow) {
            // Only 1 means new gifts; any other value shows the normal icon and clears the cached
            // flag.
            if (((GameGiftsResponse) dto).getNewGiftsFlag() == 1) {// 有新礼包
                showNewGiftsIcon();
                DataCacheHandler.setHasNewGifts(true);
            } else {
                showNoNewGiftsIcon();
                DataCacheHandler.setHasNewGifts(false);
            }
        }
    }

    @Override
    public void onPresentError(int flag, MrError e) {
    }

    private void showNewGiftsIcon() {
        int noGiftsViewId = ResourceUtil.getIdIdentifier(mAct, "floating_small_vip");
        int hasGiftsViewId = ResourceUtil.getIdIdentifier(mAct, "floating_new_gift");
        // Both image views are looked up once and kept, so later switches between icons reuse
        // them.
        if (noNewGiftsIv == null)
            noNewGiftsIv = findViewById(noGiftsViewId);
        if (hasNewGiftsIv == null)
            hasNewGiftsIv = findViewById(hasGiftsViewId);
        noNewGiftsIv.setVisibility(View.GONE);
        hasNewGiftsIv.setVisibility(View.VISIBLE);
        int backgroundResourceId = ResourceUtil.getDrawableIdentifier(mAct, "mr_has_new_gift");
        hasNewGiftsIv.setBackgroundResource(backgroundResourceId);
        // The statics now follow the shown icon, and updateViewPosition and moveViewToEdge use
        // them for clamping and snapping. The window width follows as well.
        viewWidth = hasNewGiftsIv.getLayoutParams().width;
        viewHeight = hasNewGiftsIv.getLayoutParams().height;
        mParams.width = viewWidth;
        // Not touch modal lets touches outside the icon reach windows behind it, and not focusable
        // keeps key input away from it. No layout limits lets the icon sit partly off screen, as
        // the edge snap needs.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        windowManager.updateViewLayout(FloatingWindowSmallView.this, mParams);
    }

    private void showNoNewGiftsIcon() {
        int noGiftsViewId = ResourceUtil.getIdIdentifier(mAct, "floating_small_vip");
        int hasGiftsViewId = ResourceUtil.getIdIdentifier(mAct, "floating_new_gift");
        if (noNewGiftsIv == null)
            noNewGiftsIv = findViewById(noGiftsViewId);
        if (hasNewGiftsIv == null)
            hasNewGiftsIv = findViewById(hasGiftsViewId);
        noNewGiftsIv.setVisibility(View.VISIBLE);
        hasNewGiftsIv.setVisibility(View.GONE);
        String iconStr = DataCacheHandler.getFloatingIconName();
        // An empty cached name falls back to the user center icon.
        if (iconStr.equals("")) {
            iconStr = "mr_user_center";
        }
        int backgroundResourceId = ResourceUtil.getDrawableIdentifier(mAct, iconStr);
        noNewGiftsIv.setBackgroundResource(backgroundResourceId);
        viewWidth = noNewGiftsIv.getLayoutParams().width;
        viewHeight = noNewGiftsIv.getLayoutParams().height;

        // mParams is null while this runs from the constructor, before setParams, so the window
        // update waits until params are set.
        if (mParams != null) {
            mParams.width = viewWidth;
            mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            windowManager.updateViewLayout(FloatingWindowSmallView.this, mParams);
        }

        // Only the VIP icon dims, 1.5 s after being shown, with any earlier fade timer cancelled
        // first.
        if (iconStr.equals("mr_vip_icon")) {
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setAlpha(0.5f);
                        }
                    });

                }
            }, 1500);
        }
    }

    private void requestGameGifts() {
        MrLogger.d("请求游戏礼包");
        // The open id is read from shared preferences on each call. Attaching this view routes the
        // reply to onPresentSuccess or onPresentError.
        String openId = SharedPreferenceUtil.getOpenId(mAct);
        GameGiftsPresenter p = new GameGiftsPresenter(mAct);
        p.attachView(this);
        p.requestGameGifts(openId);
    }

}
