/*
 * Phone and code login used by MrSwitchByPhoneDialog; the reply is built as a ResponseLoginData,
 * and that dialog's onSubmitSuccess relies on this when it casts the response.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;

public class PhoneLoginRequestData extends RequestData {

    public PhoneLoginRequestData(Context context, String phone, String code) {
        super(context);
        put("phone", phone);
        put("code", code);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.sdk.example/sdk/?ct=user&ac=phone_login";
    }

    @Override
    public ResponseData createResponse(String respString) {
        return new ResponseLoginData(respString);
    }
}
