/*
 * Binds a phone from the user center: it submits the phone and code with an empty last argument,
 * then shows the bound-phone page for that phone. It uses the default bind presenter from the base
 * form.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;

import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.request.BindRequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.view.MrFormLayout;

/**
 * 用户中心 - 绑定手机
 */
public class UserCenterBindPhoneLayout extends MrFormLayout {

    public UserCenterBindPhoneLayout(Activity act, MrUserCenterDialog dialog) {
        super(act, dialog, "mr_user_center_bind_phone");
    }

    @Override
    protected void submit() {
        mPresent.send(SUBMIT, new BindRequestData(mCtx, phone(), text(CODE), ""));
    }

    @Override
    protected void onSubmitSuccess(ResponseData data) {
        ((MrUserCenterDialog) mDialog).showBindPhoneSuccess(phone());
    }
}
