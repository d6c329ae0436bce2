/*
 * Account registration form: it submits the username and password, and on success returns to login
 * with the new username filled in. It uses the default bind presenter from the base form.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;

import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.request.RegisterRequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.view.MrFormLayout;

/**
 * 账号注册界面, 注册成功回到登录界面
 */
public class MrAccountRegisterLayout extends MrFormLayout {

    public MrAccountRegisterLayout(MrLoginDialog dialog, Activity act) {
        super(act, dialog, "mr_account_register");
    }

    @Override
    protected void submit() {
        mPresent.send(SUBMIT, new RegisterRequestData(mCtx, text(USER), text(PWD)));
    }

    @Override
    protected void onSubmitSuccess(ResponseData data) {
        ((MrLoginDialog) mDialog).displayR2Login(text(USER));
    }
}
