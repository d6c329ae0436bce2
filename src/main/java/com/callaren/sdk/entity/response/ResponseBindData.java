/*
 * Holds uid, username and phone from a bind reply, each read with optString, so a missing key
 * yields an empty string rather than null, also when the reply could not be parsed.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class ResponseBindData extends ResponseData {
    private String uid;
    private String username;
    private String phone;

    public ResponseBindData(String originRespData) {
        super(originRespData);
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.optString("uid");
        username = data.optString("username");
        phone = data.optString("phone");
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }
}
