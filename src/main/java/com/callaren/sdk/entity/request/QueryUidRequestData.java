/*
 * Sends the given token and platform as tp_token and tp_platform, next to the common platform
 * field, and parses the reply as ResponseQueryUidData.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseQueryUidData;

public class QueryUidRequestData extends RequestData {

    public QueryUidRequestData(Context context, String tpToken, String platform) {
        super(context);
        put("tp_token", tpToken);
        put("tp_platform", platform);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.sdk.example/sdk/?ct=user&ac=query_uid";
    }

    @Override
    public ResponseData createResponse(String respString) {
        return new ResponseQueryUidData(respString);
    }
}
