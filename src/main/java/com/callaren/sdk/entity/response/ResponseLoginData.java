/*
 * Carries the login reply fields uid, username, phone, token, time and vsign, all read as strings
 * with optString, so absent keys become empty strings. TokenLoginHandler and MrLoginPresent cast
 * replies to this type before saving the login.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class ResponseLoginData extends ResponseData {
    private String uid;
    private String username;
    private String phone;
    private String token;
    private String time;
    private String vsign;

    public ResponseLoginData(String originRespData) {
        super(originRespData);
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.optString("uid");
        username = data.optString("username");
        phone = data.optString("phone");
        token = data.optString("token");
        time = data.optString("time");
        vsign = data.optString("vsign");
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

    public String getToken() {
        return token;
    }

    public String getTime() {
        return time;
    }

    public String getVsign() {
        return vsign;
    }
}
