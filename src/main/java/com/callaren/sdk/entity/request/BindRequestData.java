/*
 * Binds a phone to the account: sends the phone, code and password on top of the common signed
 * parameters, and parses the reply as ResponseBindData.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseData;

public class BindRequestData extends RequestData {

    public BindRequestData(Context context, String phone, String code, String password) {
        super(context);
        put("phone", phone);
        put("code", code);
        put("password", password);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.sdk.example/sdk/?ct=user&ac=bind";
    }

    /**
     * Overrides the default PlainResponseData so callers receive a ResponseBindData.
     */
    @Override
    public ResponseData createResponse(String respString) {
        return new ResponseBindData(respString);
    }
}
