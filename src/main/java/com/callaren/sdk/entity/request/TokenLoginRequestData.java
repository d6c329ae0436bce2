/*
 * Login with only the common parameters, which already carry the stored uid and token from the
 * base constructor; the reply is parsed as ResponseLoginData.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;

public class TokenLoginRequestData extends RequestData {

    public TokenLoginRequestData(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.sdk.example/sdk/?ct=user&ac=token_login";
    }

    @Override
    public ResponseData createResponse(String respString) {
        return new ResponseLoginData(respString);
    }
}
