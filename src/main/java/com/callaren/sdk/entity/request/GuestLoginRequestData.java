/*
 * Guest login request carrying only the common signed parameters; the reply is parsed as
 * ResponseLoginData, the same type the username, phone and token logins use.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;

public class GuestLoginRequestData extends RequestData {

    public GuestLoginRequestData(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.sdk.example/sdk/?ct=user&ac=guest";
    }

    @Override
    public ResponseData createResponse(String respString) {
        return new ResponseLoginData(respString);
    }
}
