/*
 * Drives the login flow in a full-screen translucent dialog, switching between the login, account
 * registration, phone registration, password recovery and terms screens. Each screen is a layout
 * that is built on first use with this dialog and the activity, then reused, and its init runs on
 * every display. Layouts finish the flow through callbackOnSuccess or callbackOnCancel. Both
 * report to the caller's callback and dismiss the dialog, because the back key is swallowed.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.view.login.MrAccountRegisterLayout;
import com.callaren.sdk.view.login.MrFindPwdLayout;
import com.callaren.sdk.view.login.MrLoginLayout;
import com.callaren.sdk.view.login.MrPhoneRegisterLayout;
import com.callaren.sdk.view.login.MrTermsLayout;

/**
 * @Description 交互处理
 */
public class MrLoginDialog extends MrBaseDialog {

    private Activity mAct;
    private MrCallback<ResponseLoginData> mCallback;

    private MrLoginLayout mR2LoginLayout;
    private MrAccountRegisterLayout mR2AccountRegisterLayout;
    private MrPhoneRegisterLayout mR2PhoneRegisterLayout;
    private MrFindPwdLayout mR2FindPwdLayout;
    private MrTermsLayout mR2TermsLayout;

    public MrLoginDialog(Activity act, MrCallback<ResponseLoginData> callback) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);  //全屏状态栏也透明

        this.mAct = act;
        this.mCallback = callback;

        // The login screen is the first screen shown.
        init();
    }

    private void init() {
        if (mR2LoginLayout == null) {
            mR2LoginLayout = new MrLoginLayout(this, mAct);
        }
        mR2LoginLayout.init();
    }


    /**
     * 返回键不可用
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 回调，取消登陆
     */
    public void callbackOnCancel() {
        // The callback may be null, and the dialog closes either way.
        if (mCallback != null) {
            mCallback.onFail(MrConstants.CANCEL_ERROR);
        }
        dismiss();
    }

    /**
     * 回调，登录成功，关闭界面
     */
    public void callbackOnSuccess(ResponseLoginData data) {
        if (mCallback != null) {
            mCallback.onSuccess(data);
        }
        dismiss();
    }

    /**
     * 显示R2账号注册
     */
    public void displayR2AccountRegister() {
        if (mR2AccountRegisterLayout == null) {
            mR2AccountRegisterLayout = new MrAccountRegisterLayout(this, mAct);
        }
        mR2AccountRegisterLayout.init();
    }


    /**
     * 显示R2找回密码
     */
    public void displayR2FindPwd() {
        if (mR2FindPwdLayout == null) {
            mR2FindPwdLayout = new MrFindPwdLayout(this, mAct);
        }
        mR2FindPwdLayout.init();
    }

    /**
     * 显示R2登录
     */
    public void displayR2Login(String username) {
        if (mR2LoginLayout == null) {
            mR2LoginLayout = new MrLoginLayout(this, mAct);
        }
        // The username is prefilled and any earlier password cleared before init, so the screen
        // shows the given account with an empty password field.
        mR2LoginLayout.setPopulatedUsername(username);
        mR2LoginLayout.setPopulatedPassword("");
        mR2LoginLayout.init();
    }

    /**
     * 显示R2手机号注册
     */
    public void displayR2PhoneRegister() {
        if (mR2PhoneRegisterLayout == null) {
            mR2PhoneRegisterLayout = new MrPhoneRegisterLayout(this, mAct);
        }
        mR2PhoneRegisterLayout.init();
    }


    /**
     * 显示用户协议界面
     */
    public void displayR2Terms(String type) {
        if (mR2TermsLayout == null) {
            mR2TermsLayout = new MrTermsLayout(this, mAct);
        }
        // The flag is set before init and startUp so that the terms screen is built for the
        // requested type.
        mR2TermsLayout.setFlag(type);
        mR2TermsLayout.init();
        mR2TermsLayout.startUp();
    }

}
