/*
 * Both requests go through send with the bind layout's ids; onResult saves the account before the
 * view sees the bind result.
 */
package com.callaren.sdk.present.login;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.BindRequestData;
import com.callaren.sdk.entity.request.PhoneCodeRequestData;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.MrPresent;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.floatingwindow.UserCenterBindLayout;

/**
 * 获取验证码 (31) 与绑定手机 (32); 绑定时设了密码则保存新的账号密码
 */
public class MrBindPresent extends MrPresent {
    private final Context mCtx;
    /**
     * Holds the password from the last doBind call, which onResult reads when any result arrives.
     */
    private String mPassword;

    public MrBindPresent(Context context) {
        mCtx = context.getApplicationContext();
    }

    public void doRequireCode(String phone) {
        send(UserCenterBindLayout.REQUIRE_CODE, new PhoneCodeRequestData(mCtx, phone));
    }

    public void doBind(String phone, String code, String password) {
        mPassword = password;
        send(UserCenterBindLayout.BIND, new BindRequestData(mCtx, phone, code, password));
    }

    @Override
    protected void onResult(int requestId, ResponseData data, MrError error) {
        // Saves only on success, when the reply object is a ResponseBindData and the password is
        // non-empty; a code request yields another type and is skipped. The account is stored
        // under the server's username and uid.
        if (error == null && data instanceof ResponseBindData && !TextUtils.isEmpty(mPassword)) {
            ResponseBindData bind = (ResponseBindData) data;
            SharedPreferenceUtil.saveAccount(mCtx, bind.getUsername(), mPassword, bind.getUid());
        }
        super.onResult(requestId, data, error);
    }
}
