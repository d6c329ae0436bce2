/*
 * Password reset form: it sends the phone, code and new password, and on success returns to login
 * with the phone filled in.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;

import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.request.ResetPasswordRequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.view.MrFormLayout;

/**
 * 找回密码界面: 手机验证码重设密码, 成功回到登录界面
 */
public class MrFindPwdLayout extends MrFormLayout {

    public MrFindPwdLayout(MrLoginDialog dialog, Activity act) {
        super(act, dialog, "mr_find_pwd");
    }

    @Override
    protected void submit() {
        // Uses the default bind presenter from the base form.
        mPresent.send(SUBMIT, new ResetPasswordRequestData(mCtx, phone(), text(CODE), text(PWD)));
    }

    @Override
    protected void onSubmitSuccess(ResponseData data) {
        ((MrLoginDialog) mDialog).displayR2Login(phone());
    }
}
