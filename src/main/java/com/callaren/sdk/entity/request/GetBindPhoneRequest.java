/*
 * Asks which phone is bound to the given uid, replacing the stored uid set by the base
 * constructor, and parses the reply as BindPhoneResponse so callers can cast to it.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.entity.response.BindPhoneResponse;
import com.callaren.sdk.entity.response.ResponseData;

public class GetBindPhoneRequest extends RequestData {

    public GetBindPhoneRequest(Context context, String uid) {
        super(context);
        put("uid", uid);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.sdk.example/sdk/?ct=user&ac=bound_phone";
    }

    @Override
    public ResponseData createResponse(String respString) {
        return new BindPhoneResponse(respString);
    }
}
