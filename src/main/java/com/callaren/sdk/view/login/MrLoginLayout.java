/*
 * Login form with four links to account registration, phone registration, password recovery and
 * terms. Confirm logs in through a login presenter and passes the login data to the dialog.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.view.View;

import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.present.login.MrLoginPresent;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrFormLayout;

/**
 * 账号登录界面
 */
public class MrLoginLayout extends MrFormLayout {
    private final MrLoginDialog mLoginDialog;
    private View[] mLinks;

    public MrLoginLayout(MrLoginDialog dialog, Activity act) {
        super(act, dialog, "mr_login");
        mLoginDialog = dialog;
        // Set here so initPresenter keeps it instead of creating the default bind presenter.
        mPresent = new MrLoginPresent(act);
        // Prefills the saved username, which reaches the input when initView restores state.
        mState[USER].setContent(SharedPreferenceUtil.getUsername(act));
    }

    public void setPopulatedUsername(String username) {
        populate(USER, username);
    }

    public void setPopulatedPassword(String password) {
        populate(PWD, password);
    }

    /**
     * Also clears any old error, so a prefilled value is not shown as flagged.
     */
    private void populate(int field, String content) {
        mState[field].setContent(content);
        mState[field].setErrContent("");
    }

    @Override
    protected void initView() {
        // Calls super first because find needs the inflated view; all four links must exist in the
        // layout.
        super.initView();
        mLinks = new View[]{find("mr_login_account_register"), find("mr_login_phone_register"),
                find("mr_login_find_pwd"), find("mr_login_terms")};
        for (View link : mLinks) {
            link.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mLinks[0]) {
            mLoginDialog.displayR2AccountRegister();
        } else if (v == mLinks[1]) {
            mLoginDialog.displayR2PhoneRegister();
        } else if (v == mLinks[2]) {
            mLoginDialog.displayR2FindPwd();
        } else if (v == mLinks[3]) {
            mLoginDialog.displayR2Terms("user");
        } else {
            // Confirm and back clicks fall through to the base form.
            super.onClick(v);
        }
    }

    @Override
    protected void submit() {
        ((MrLoginPresent) mPresent).login(text(USER), text(PWD));
    }

    @Override
    protected void onSubmitSuccess(ResponseData data) {
        mLoginDialog.callbackOnSuccess((ResponseLoginData) data);
    }
}
