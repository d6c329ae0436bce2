/*
 * Real-name query request with the default plain reply.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;
import android.text.TextUtils;

public class RealNameQueryRequest extends RequestData {

    public RealNameQueryRequest(Context context, String uid) {
        super(context);
        // Only a non-empty uid replaces the stored one; a null or empty uid leaves the base
        // constructor's value in place.
        if (!TextUtils.isEmpty(uid)) {
            put("uid", uid);
        }
    }

    @Override
    public String getRequestUrl() {
        return "https://api.sdk.example/sdk/?ct=realname&ac=query";
    }
}
