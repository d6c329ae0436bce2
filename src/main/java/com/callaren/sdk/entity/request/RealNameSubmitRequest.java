/*
 * Sends the name and ID number entered in MrRealNameDialog, which has already trimmed both and
 * checked that the ID is 18 characters.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

public class RealNameSubmitRequest extends RequestData {

    public RealNameSubmitRequest(Context context, String name, String idCard) {
        super(context);
        put("name", name);
        put("idcard", idCard);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.sdk.example/sdk/?ct=realname&ac=submit";
    }
}
