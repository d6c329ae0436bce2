/*
 * Phone binding shown after login, which reports success or cancel to its bind dialog instead of
 * moving to another page.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.view.View;

import com.callaren.sdk.dialog.MrBindDialog;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.login.MrBindPresent;
import com.callaren.sdk.view.MrFormLayout;

/**
 * 登录后的绑定手机界面 (可不设密码)
 */
public class MrBindLayout extends MrFormLayout {

    public MrBindLayout(MrBindDialog dialog, Activity act) {
        super(act, dialog, "mr_bind");
    }

    public void setEditPasswordGone() {
        // Hiding the field makes check() skip it; call this after initView, because the input is
        // looked up there.
        mEt[PWD].setVisibility(View.GONE);
    }

    /**
     * Relies on the default MrBindPresent from initPresenter for this cast.
     */
    @Override
    protected void submit() {
        ((MrBindPresent) mPresent).doBind(phone(), text(CODE), text(PWD));
    }

    @Override
    protected void onSubmitSuccess(ResponseData data) {
        ((MrBindDialog) mDialog).callbackOnSuccess((ResponseBindData) data);
    }

    @Override
    protected void onBack() {
        ((MrBindDialog) mDialog).callbackOnCancel();
    }
}
