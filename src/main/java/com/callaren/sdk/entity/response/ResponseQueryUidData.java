/*
 * Extracts the uid that a token lookup returns; a missing key, or a reply that failed to parse,
 * leaves an empty string.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class ResponseQueryUidData extends ResponseData {
    private String uid;

    public ResponseQueryUidData(String originRespData) {
        super(originRespData);
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.optString("uid");
    }

    public String getUid() {
        return uid;
    }
}
