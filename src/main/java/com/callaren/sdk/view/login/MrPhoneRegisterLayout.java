/*
 * Phone-number registration form, built by MrFormLayout from the mr_phone_register layout.
 * Submitting sends the phone, code and password to the presenter. On success the login dialog goes
 * back to its login screen with that phone filled in.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;

import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.request.PhoneRegisterRequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.view.MrFormLayout;

/**
 * 手机号注册界面, 注册成功回到登录界面
 */
public class MrPhoneRegisterLayout extends MrFormLayout {

    public MrPhoneRegisterLayout(MrLoginDialog dialog, Activity act) {
        super(act, dialog, "mr_phone_register");
    }

    @Override
    protected void submit() {
        mPresent.send(SUBMIT, new PhoneRegisterRequestData(mCtx, phone(), text(CODE), text(PWD)));
    }

    /**
     * phone() is read again here, so the login screen gets whatever the phone field holds when the
     * answer arrives.
     */
    @Override
    protected void onSubmitSuccess(ResponseData data) {
        ((MrLoginDialog) mDialog).displayR2Login(phone());
    }
}
