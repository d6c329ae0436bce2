/*
 * Guest login goes through TokenLoginHandler.run with an empty password, which is non-null, so the
 * returned login is saved.
 */
package com.callaren.sdk.handler;

import android.app.Activity;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.request.GuestLoginRequestData;
import com.callaren.sdk.entity.response.ResponseLoginData;

/**
 * 游客登录: 同一设备同一账号, 无用户名与密码
 */
public class GuestLoginHandler {

    public static void login(Activity act, MrCallback<ResponseLoginData> callback) {
        TokenLoginHandler.run(act, new GuestLoginRequestData(act), "", callback);
    }
}
