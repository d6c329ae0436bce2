/*
 * Singleton facade the game calls for init, login, payment, logout, role reporting, lifecycle
 * hooks and the exit prompt, mostly forwarding to one shared MrSDK instance. Login is posted to
 * the UI thread, and a successful login starts an announcement request. Payment takes two steps: a
 * status query runs first with a PayPresent as its target, then payByStatus writes the returned
 * status onto the order and passes it to MrSDK. The lifecycle hooks keep the floating window in
 * step with the activity: pause removes both window sizes, resume redraws it if it was shown, and
 * destroy clears the shown flag.
 */
package com.callaren.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.callaren.common.entity.request.NoticeRequestData;
import com.callaren.common.entity.request.PayStatusRequestData;
import com.callaren.common.present.pay.PayPresent;
import com.callaren.common.viewmodel.BroadcastViewModel;
import com.callaren.common.viewmodel.PayStatusViewModel;
import com.callaren.sdk.MrSDK;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.utils.MrAppUtil;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.windowmanager.FloatingWindowManager;

/**
 * 游戏调用的 SDK 入口
 */
public class CommonMrSdk {
    /**
     * Built eagerly, so every caller of getInstance shares this object and the MrSDK below.
     */
    private static final CommonMrSdk INSTANCE = new CommonMrSdk();
    /**
     * Every SDK call on this facade delegates to this one object.
     */
    private final MrSDK mSdk = new MrSDK();

    public static CommonMrSdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, MrInitEntity initEntity, MrCallback<Void> callback) {
        mSdk.init(activity, initEntity, callback);
    }

    /**
     * js 线程调用, 切到主线程登录; 登录成功后拉取游戏公告
     */
    public void loginWithUI(final Activity activity, final MrCallback<ResponseLoginData> callback) {
        // mSdk.loginWithUI receives the activity and shows UI, so it is posted to the main thread
        // instead of running on the calling thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSdk.loginWithUI(activity, new MrCallback<ResponseLoginData>() {
                    @Override
                    public void onSuccess(ResponseLoginData value) {
                        // The game's callback runs first, and the announcement request starts only
                        // on success, so a failed login fetches nothing.
                        callback.onSuccess(value);
                        new BroadcastViewModel(activity, null, new NoticeRequestData(activity)).executeTask();
                    }

                    @Override
                    public void onFail(MrError error) {
                        callback.onFail(error);
                    }
                });
            }
        });
    }

    /**
     * 先查询支付状态, 再由 PayPresent 按状态调用 payByStatus
     */
    public void pay(Activity activity, MrPayEntity payEntity, MrCallback<Void> callback) {
        // The game's callback is not invoked here; it is carried inside PayPresent and reaches
        // MrSDK only through payByStatus.
        PayPresent present = new PayPresent(activity, payEntity, callback);
        new PayStatusViewModel(activity, present, new PayStatusRequestData(activity, payEntity)).executeTask();
    }

    public void payByStatus(Activity activity, MrPayEntity payEntity, MrCallback<Void> callback, int status) {
        // The status is written into the caller's own entity, so the object passed to pay carries
        // it into mSdk.pay.
        payEntity.setPaystatus(status);
        mSdk.pay(activity, payEntity, callback);
    }

    public void logOut(Activity activity, MrCallback<Void> callback) {
        mSdk.logOut(activity, callback);
    }

    public void registerLogout(Activity activity, MrCallback<Void> callback) {
        mSdk.registerLogout(activity, callback);
    }

    public void sendRoleCreateData(Activity activity, MrRoleEntity roleEntity) {
        mSdk.sendRoleCreateData(activity, roleEntity);
    }

    public void sendRoleLoginData(Activity activity, MrRoleEntity roleEntity) {
        mSdk.sendRoleLoginData(activity, roleEntity);
    }

    public void onRestart(Activity activity) {
        MrLogger.d("onRestart");
    }

    /**
     * 已显示过的浮窗随界面回来
     */
    public void onResume(Activity activity) {
        // isShown is a static flag, so the window comes back only if it was showing before onPause
        // removed it and onDestroy has not cleared the flag since.
        if (FloatingWindowManager.isShown()) {
            mSdk.showFloatingWindow(activity);
        }
    }

    /**
     * 浮窗随界面离开
     */
    public void onPause(Activity activity) {
        // Both sizes are removed because either one may be on screen; the shown flag is left
        // unchanged so onResume can bring the window back.
        FloatingWindowManager.removeSmallWindow(activity);
        FloatingWindowManager.removeBigWindow(activity);
    }

    public void onStop(Activity activity) {
        MrLogger.d("onStop");
    }

    public void onDestroy(Activity activity) {
        // Clearing the flag stops a later onResume from redrawing a window that belonged to the
        // destroyed activity.
        FloatingWindowManager.setShown(false);
    }

    public void handleIntent(Intent intent, Activity activity) {
        // Only replaces the activity's intent so later getIntent calls return the new one; nothing
        // in it is read here.
        activity.setIntent(intent);
    }

    /**
     * Only logs the codes; the result is not passed on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        MrLogger.d("onActivityResult " + requestCode + " " + resultCode);
    }

    /**
     * SDK 没有自己的退出框, 由游戏弹出
     */
    public boolean hasExitGameDialog(Activity activity) {
        // Always false, so callers take the path where the game shows the prompt itself, for
        // example through showExitGameDialog.
        return false;
    }

    public void showExitGameDialog(final Activity activity) {
        // Confirm ends the game process through MrAppUtil; cancel has a null listener, so tapping
        // it just closes the dialog.
        new AlertDialog.Builder(activity).setMessage("确认退出游戏吗？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MrAppUtil.exitGameProcess(activity);
                    }
                }).setNegativeButton("取消", null).show();
    }
}
