/*
 * Gift list request for the given uid, which replaces the uid stored by the base constructor; the
 * reply is parsed as GameGiftsResponse instead of the default plain response.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.entity.response.GameGiftsResponse;
import com.callaren.sdk.entity.response.ResponseData;

public class GameGiftsRequest extends RequestData {

    public GameGiftsRequest(Context context, String uid) {
        super(context);
        put("uid", uid);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.sdk.example/sdk/?ct=gift&ac=list";
    }

    @Override
    public ResponseData createResponse(String respString) {
        return new GameGiftsResponse(respString);
    }
}
