/*
 * Request for the notice endpoint: it reuses the base request built from a context and only
 * supplies the fixed URL.
 */
package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;

public class NoticeRequestData extends RequestData {


    public NoticeRequestData(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.sdk.example/sdk/?ct=extend&ac=notice";
    }

}
