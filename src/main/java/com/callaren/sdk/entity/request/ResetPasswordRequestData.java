/*
 * Resets the password using phone, code and new password on top of the common signed parameters;
 * the reply stays PlainResponseData.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

public class ResetPasswordRequestData extends RequestData {

    public ResetPasswordRequestData(Context context, String phone, String code, String password) {
        super(context);
        put("phone", phone);
        put("code", code);
        put("password", password);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.sdk.example/sdk/?ct=user&ac=reset_password";
    }
}
