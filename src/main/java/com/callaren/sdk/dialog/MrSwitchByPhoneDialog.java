/*
 * Translucent full-screen, non-cancelable dialog built from an anonymous MrFormLayout over the
 * mr_switch_by_phone layout. Submit sends the phone and code as a phone-login request, success
 * stores the login and reports it, and back cancels.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.request.PhoneLoginRequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.view.MrFormLayout;

/**
 * 用手机号 + 验证码切换到该手机号的账号
 */
public class MrSwitchByPhoneDialog extends MrBaseDialog {

    public MrSwitchByPhoneDialog(Activity act, final MrCallback<ResponseLoginData> callback) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setCancelable(false);
        new MrFormLayout(act, this, "mr_switch_by_phone") {
            @Override
            protected void submit() {
                // SUBMIT, CODE, phone(), text(), mPresent and mCtx all come from MrFormLayout.
                mPresent.send(SUBMIT, new PhoneLoginRequestData(mCtx, phone(), text(CODE)));
            }

            @Override
            protected void onSubmitSuccess(ResponseData data) {
                // The cast relies on PhoneLoginRequestData.createResponse building a
                // ResponseLoginData.
                ResponseLoginData login = (ResponseLoginData) data;
                MrLoginTokenUtil.saveLogin(mCtx, login, "");
                // The login is saved and the user id cached before the callback runs, so code that
                // reacts to onSuccess reads the switched account.
                DataCacheHandler.setUserid(login.getUid());
                dismiss();
                callback.onSuccess(login);
            }

            @Override
            protected void onBack() {
                dismiss();
                callback.onFail(MrConstants.CANCEL_ERROR);
            }
        }.init();
    }
}
