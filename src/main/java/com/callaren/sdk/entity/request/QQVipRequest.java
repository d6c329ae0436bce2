/*
 * Request with only the common parameters, sent to the vip open endpoint, with a plain reply.
 */
package com.callaren.sdk.entity.request;

import android.app.Activity;

public class QQVipRequest extends RequestData {

    public QQVipRequest(Activity context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.sdk.example/sdk/?ct=vip&ac=open";
    }
}
