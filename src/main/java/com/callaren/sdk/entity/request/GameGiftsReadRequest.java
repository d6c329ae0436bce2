/*
 * Gift read request; the uid passed in replaces the stored one set by the base constructor, and
 * the reply uses the default PlainResponseData.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

public class GameGiftsReadRequest extends RequestData {

    public GameGiftsReadRequest(Context context, String uid) {
        super(context);
        put("uid", uid);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.sdk.example/sdk/?ct=gift&ac=read";
    }
}
