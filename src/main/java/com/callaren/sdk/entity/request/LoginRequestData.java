/*
 * Username and password login: both values go into the sorted, signed parameter map, so they are
 * part of the signature, and the reply is parsed as ResponseLoginData.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;

public class LoginRequestData extends RequestData {

    public LoginRequestData(Context context, String username, String password) {
        super(context);
        put("username", username);
        put("password", password);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.sdk.example/sdk/?ct=user&ac=login";
    }

    @Override
    public ResponseData createResponse(String respString) {
        return new ResponseLoginData(respString);
    }
}
