/*
 * Entry points the game calls for init, login, logout, role reporting, the floating window, phone
 * binding and payment. init sets up logging, stores the init entity in DataCacheHandler, registers
 * crash catching and fetches the game config. Most methods hand their work to handlers, dialogs or
 * a view-model request. This class has no fields: shared state such as the user id, the role
 * entity and the logout callback is kept in DataCacheHandler.
 */
package com.callaren.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.MrBindDialog;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.dialog.MrPayWebViewDialog;
import com.callaren.sdk.dialog.MrRealNameDialog;
import com.callaren.sdk.dialog.MrSwitchByPhoneDialog;
import com.callaren.sdk.dialog.MrYsdkPayDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.request.InitRequestData;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.request.RoleInfoRequestData;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.entity.response.ResponseQueryUidData;
import com.callaren.sdk.handler.CrashCatchHandler;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.handler.InitHandler;
import com.callaren.sdk.handler.GuestLoginHandler;
import com.callaren.sdk.handler.QueryUidHandler;
import com.callaren.sdk.handler.TokenLoginHandler;
import com.callaren.sdk.model.init.InitViewModel;
import com.callaren.sdk.model.role.RoleInfoViewModel;
import com.callaren.sdk.present.init.InitPresent;
import com.callaren.sdk.present.realname.RealNamePresent;
import com.callaren.sdk.present.role.RoleInfoPresent;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.YsdkUtil;
import com.callaren.sdk.windowmanager.FloatingWindowManager;

import java.util.Timer;
import java.util.TimerTask;

public class MrSDK {

    /**
     * Private setup step reached only from the public init; the logger is initialised before its
     * first log call.
     */
    private void init(Context context) {
        MrLogger.init(context);
        MrLogger.d("MrSDK init() is called");
        InitHandler.init(context);
    }

    /**
     * 根据第三方uid查询uid
     *
     * @param activity
     * @param TPToken
     * @param platform
     * @param mrCallback
     */
    private void queryUidByTPUid(Activity activity, String TPToken, String platform, MrCallback<ResponseQueryUidData> mrCallback) {
        MrLogger.d("queryUidByTPUid() is called in the thread = " + Thread.currentThread().getId());
        // Delegates to QueryUidHandler, which receives mrCallback for the result.
        QueryUidHandler.query(activity, TPToken, platform, mrCallback);
    }

    // 1. 弹出登陆界面
    public void loginWithUI(Activity activity, final MrCallback<ResponseLoginData> callback) {
        MrLogger.d("loginWithUI() is called in the thread = " + Thread.currentThread().getId());

        // Whether a token is stored decides between silent token login and the login dialog below.
        String accessToken = MrLoginTokenUtil.getToken(activity.getApplicationContext());
        // 静默取返回结果， 并且做绑定手机的检测
        MrCallback<ResponseLoginData> loginCallback = new MrCallback<ResponseLoginData>() {

            @Override
            public void onSuccess(ResponseLoginData loginResponseData) {
                // The uid is cached first, then the game is told of the success, then the
                // real-name check and the bind prompt follow.
                DataCacheHandler.setUserid(loginResponseData.getUid());
                // 登录成功时的回调
                callback.onSuccess(loginResponseData);
                // 游戏账号的用户名
                String username = SharedPreferenceUtil.getUsername(activity);
                String userId = loginResponseData.getUid();
                RealNamePresent realNamePresent = new RealNamePresent(activity);
                realNamePresent.setDialog(new MrRealNameDialog(activity));
                // Starts the real-name check with the uid from the response and the username saved
                // in preferences.
                realNamePresent.check(3000, userId, username);
                // 给出一个弹窗的回调
                MrBindDialog mrBindDialog = new MrBindDialog(activity, new MrCallback<ResponseBindData>() {
                    // Both bind results are ignored here; the game only hears about the login.
                    @Override
                    public void onFail(MrError mrError) {

                    }

                    @Override
                    public void onSuccess(ResponseBindData bindResponseData) {

                    }
                });
                // 没有用户名时弹出完整的绑定窗口，没有手机号时隐藏密码输入框
                if ((TextUtils.isEmpty(loginResponseData.getUsername())) && (TextUtils.isEmpty(SharedPreferenceUtil.getUsername(activity)))) {
                    // For example, no username in either the response or preferences shows the
                    // full bind form; a username with no phone shows the form without the password
                    // field; a username and a phone show nothing.
                    mrBindDialog.show();
                } else if (TextUtils.isEmpty(loginResponseData.getPhone())) {
                    mrBindDialog.setEditPasswordGone();
                    mrBindDialog.show();
                }
            }

            @Override
            public void onFail(MrError mrError) {
                // On failure the login dialog opens with this same callback, so a later success
                // runs the same post-login steps and another failure reopens the dialog.
                new MrLoginDialog(activity, this).show();
            }
        };
        // 没有登录token时弹出登录dialog
        if (TextUtils.isEmpty(accessToken)) {
            new MrLoginDialog(activity, loginCallback).show();
        }
        // 已有token时直接登录
        else {
            // With a token, login happens without UI; if it fails, onFail above falls back to the
            // login dialog.
            TokenLoginHandler.login(activity, loginCallback);
        }
    }

    // 2. 设置注销回调
    public void registerLogout(Context context, MrCallback<Void> callback) {
        MrLogger.d("setLogoutListener() is called");
        // Stores the callback in DataCacheHandler; nothing is called here.
        DataCacheHandler.setLogoutCallback(callback);
    }

    // 3. 显示浮窗, 用于手动显示浮窗
    public void showFloatingWindow(Activity activity) {
        MrLogger.d("MrSDK showFloatingWindow");
        // The window is shown only if the float option is on in DataCacheHandler, but it is marked
        // as shown either way.
        if (DataCacheHandler.isFloatOpen()) {
            FloatingWindowManager.show(activity);
        }
        FloatingWindowManager.setShown(true);
    }

    // 发送角色创建信息
    public void sendRoleCreateData(Activity act, MrRoleEntity mrRoleEntity) {
        // The create type tags the report sent by sendRoleInfoData; the entity is then cached, the
        // floating window is offered and the role is saved locally.
        mrRoleEntity.setType("create");
        sendRoleInfoData(act, mrRoleEntity);//网络请求
        DataCacheHandler.setRoleEntity(mrRoleEntity);
        // 默认打开浮窗
        showFloatingWindow(act);

        MrUserInfoDbHelper mrUserInfoDbHelper = new MrUserInfoDbHelper(act);
        // The user id from preferences is set before the insert, so the stored row carries it.
        mrRoleEntity.setUserid(SharedPreferenceUtil.getUserid(act));

        mrUserInfoDbHelper.insertRoleEntity(mrRoleEntity);
    }

    // 发送角色登录信息
    public void sendRoleLoginData(Activity act, MrRoleEntity mrRoleEntity) {
        // Same sequence as sendRoleCreateData with the login type; the entity's user id is left as
        // the caller set it.
        mrRoleEntity.setType("login");
        sendRoleInfoData(act, mrRoleEntity);
        DataCacheHandler.setRoleEntity(mrRoleEntity);

        showFloatingWindow(act);

        MrUserInfoDbHelper mrUserInfoDbHelper = new MrUserInfoDbHelper(act);
        mrUserInfoDbHelper.insertRoleEntity(mrRoleEntity);
    }

    // 推送角色信息
    private void sendRoleInfoData(Activity activity, MrRoleEntity mrRoleEntity) {
        // Fire-and-forget report: the view model runs the request and RoleInfoPresent gets the
        // result, so nothing is returned to the game.
        RoleInfoPresent roleInfoPresent = new RoleInfoPresent();
        RequestData roleInfoRequestData = new RoleInfoRequestData(activity, mrRoleEntity);
        RoleInfoViewModel roleInfoViewModel = new RoleInfoViewModel(roleInfoPresent, roleInfoRequestData);
        roleInfoViewModel.executeTask();
    }
    

    public void bindPhone(Activity activity, final MrCallback<ResponseBindData> callback) {
        MrLogger.d("bindPhone() is called in the thread = " + Thread.currentThread().getId());
        // The game's callback goes straight to the bind dialog.
        new MrBindDialog(activity, callback).show();
    }

    /**
     * 游戏调用init接口，sdk拉取游戏配置
     *
     * @param activity 游戏调用activity
     * @param params   游戏参数
     * @param callback 游戏回调
     */
    public void init(Context activity, MrInitEntity params, MrCallback<Void> callback) {
        // Logging and InitHandler are set up before the entity is stored and the debug flag is
        // applied.
        init(activity);
        DataCacheHandler.setInitEntity(params);
        MrLogger.setDebug(params.isDebug());
        // 进行crash监听
        CrashCatchHandler.getInstance().init(activity.getApplicationContext());

        // 拉取游戏配置
        InitPresent initPresent = new InitPresent(activity, callback);
        // The config request result goes to InitPresent, which holds the game's callback.
        RequestData requestData = new InitRequestData(activity);
        new InitViewModel(initPresent, requestData).executeTask();
    }

    /**
     * 游戏调用游客登录
     */

    public void loginByGuest(Activity activity, final MrCallback<ResponseLoginData> callback) {
        MrLogger.d("loginByGuest() is called in the thread = " + Thread.currentThread().getId());
        // Delegates entirely to GuestLoginHandler with the game's callback.
        GuestLoginHandler.login(activity, callback);
    }

    /**
     * 游戏调用pay接口,游戏支付
     *
     * @param activity
     * @param payEntity
     * @param callback
     */
    public void pay(Activity activity, MrPayEntity payEntity, MrCallback<Void> callback) {
        MrLogger.d("pay() is called in the thread = " + Thread.currentThread().getId());
        // An invalid entity ends the call here with a fail to the callback.
        if (!payEntity.isValid()) {
            MrLogger.error("mrPayEntity is not valid");
            callback.onFail(MrConstants.PARAM_ERROR);
            return;
        }
        // The platform read from metadata picks the payment UI: tencent also checks paystatus, and
        // any other value goes to the web dialog.
        String platform = MetadataHelper.getMrPlatform(activity);

        if (platform.equals("tencent")) {
            // For example, a paystatus of 0 or 2 falls back to the web payment dialog; only 1
            // takes the delayed path below.
            if (payEntity.getPaystatus() != 1) {
                new MrPayWebViewDialog(activity, payEntity, callback).show();
            } else {
                YsdkUtil.prepare(activity);
                //延时2.5秒后弹出应用宝支付窗口
                Timer timer = new Timer();
                // The Timer runs the task on its own thread, so the dialog is posted to the UI
                // thread.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new MrYsdkPayDialog(activity, payEntity, callback).show();
                            }
                        });
                        // Cancelling after the single run lets the timer thread end instead of
                        // staying alive.
                        timer.cancel();
                    }
                };
                timer.schedule(task, 2500);
            }
        } else {
            // Every non-tencent platform uses the web payment dialog.
            new MrPayWebViewDialog(activity, payEntity, callback).show();
        }
    }

    /**
     * 游戏退出登录
     *
     * @param mrCallback
     */
    public void logOut(Context context, MrCallback<Void> mrCallback) {
        MrLogger.d("logOut() is called in the thread = " + Thread.currentThread().getId());
        // Clears the stored token that loginWithUI checks, then reports success at once with null.
        MrLoginTokenUtil.clearToken(context);
        mrCallback.onSuccess(null);
    }

    /**
     * 游戏调用sdk的switchUidByPhone接口.换绑定
     *
     * @param activity
     * @param callback
     */
    public void switchUidByPhone(Activity activity, MrCallback<ResponseLoginData> callback) {
        MrLogger.d("switchUidByPhone() is called in the thread = " + Thread.currentThread().getId());
        // The switch flow lives in the dialog, which receives the game's callback.
        new MrSwitchByPhoneDialog(activity, callback).show();
    }
}
