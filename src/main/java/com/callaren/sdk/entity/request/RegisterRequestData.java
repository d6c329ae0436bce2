/*
 * Username and password registration; both are added to the signed parameters and the reply stays
 * the default PlainResponseData.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

public class RegisterRequestData extends RequestData {

    public RegisterRequestData(Context context, String username, String password) {
        super(context);
        put("username", username);
        put("password", password);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.sdk.example/sdk/?ct=user&ac=register";
    }
}
