/*
 * Sends the token lookup through TokenLoginHandler.run with a null password, so nothing is saved
 * and the callback gets the reply cast to ResponseQueryUidData.
 */
package com.callaren.sdk.handler;

import android.app.Activity;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.request.QueryUidRequestData;
import com.callaren.sdk.entity.response.ResponseQueryUidData;

/**
 * 按第三方 token 查询 uid
 */
public class QueryUidHandler {

    public static void query(Activity act, String tpToken, String platform, MrCallback<ResponseQueryUidData> callback) {
        TokenLoginHandler.run(act, new QueryUidRequestData(act, tpToken, platform), null, callback);
    }
}
