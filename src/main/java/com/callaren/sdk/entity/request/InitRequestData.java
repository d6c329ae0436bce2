/*
 * Config request with only the common parameters; the reply is parsed as the default
 * PlainResponseData.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

public class InitRequestData extends RequestData {

    public InitRequestData(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.sdk.example/sdk/?ct=init&ac=config";
    }
}
