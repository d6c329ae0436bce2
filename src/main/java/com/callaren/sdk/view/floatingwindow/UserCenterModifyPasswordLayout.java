/*
 * Changes the password from the user center with a code sent to the bound phone, which is passed
 * in and shown as text. On success it stores the new password with the saved username and uid,
 * shows a toast, and returns to the mine page.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.widget.TextView;

import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.request.ResetPasswordRequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrFormLayout;

/**
 * 用户中心 - 修改密码: 验证码发到已绑定的手机
 */
public class UserCenterModifyPasswordLayout extends MrFormLayout {

    public UserCenterModifyPasswordLayout(Activity act, MrUserCenterDialog dialog, String phone) {
        super(act, dialog, "mr_user_center_modify_password");
        mPhone = phone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    @Override
    protected void initView() {
        // Calls super first so the layout is inflated before mr_phone_tv is looked up.
        super.initView();
        ((TextView) find("mr_phone_tv")).setText(mPhone);
    }

    @Override
    protected void submit() {
        mPresent.send(SUBMIT, new ResetPasswordRequestData(mCtx, mPhone, text(CODE), text(PWD)));
    }

    @Override
    protected void onSubmitSuccess(ResponseData data) {
        SharedPreferenceUtil.saveAccount(mCtx, SharedPreferenceUtil.getUsername(mCtx), text(PWD),
                SharedPreferenceUtil.getUid(mCtx));
        ToastUtil.show(mCtx, "r2_modify_password_success");
        ((MrUserCenterDialog) mDialog).showMine();
    }
}
