/*
 * Requests a code for the given phone; only the phone is added to the common parameters.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

public class PhoneCodeRequestData extends RequestData {

    public PhoneCodeRequestData(Context context, String phone) {
        super(context);
        put("phone", phone);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.sdk.example/sdk/?ct=user&ac=code";
    }
}
