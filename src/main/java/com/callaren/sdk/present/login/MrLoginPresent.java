/*
 * login keeps the password and sends the request under id 32; onResult then stores the login with
 * that password before the view hears of it.
 */
package com.callaren.sdk.present.login;

import android.content.Context;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.LoginRequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.present.MrPresent;
import com.callaren.sdk.utils.MrLoginTokenUtil;

/**
 * 账号密码登录, 成功后保存登录信息 (无界面时也保存)
 */
public class MrLoginPresent extends MrPresent {
    private final Context mCtx;
    private String mPassword;

    public MrLoginPresent(Context context) {
        mCtx = context.getApplicationContext();
    }

    public void login(String username, String password) {
        mPassword = password;
        send(32, new LoginRequestData(mCtx, username, password));
    }

    @Override
    protected void onResult(int requestId, ResponseData data, MrError error) {
        if (error == null) {
            // Assumes the login request creates a ResponseLoginData; success here means a zero
            // code and a valid sign.
            MrLoginTokenUtil.saveLogin(mCtx, (ResponseLoginData) data, mPassword);
        }
        super.onResult(requestId, data, error);
    }
}
