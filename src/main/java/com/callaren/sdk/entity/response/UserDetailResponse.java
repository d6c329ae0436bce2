/*
 * Holds the username, uid and phone of a user-detail reply, built by
 * UserDetailRequest.createResponse; parseData sets the fields during the super constructor, so
 * they carry no initializers.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class UserDetailResponse extends ResponseData {
    private String mUsername;
    private String mUid;
    private String mPhone;

    public UserDetailResponse(String originRespData) {
        super(originRespData);
    }

    @Override
    protected void parseData(JSONObject data) {
        mUsername = data.optString("username");
        mUid = data.optString("uid");
        mPhone = data.optString("phone");
    }

    public String getUsername() {
        return mUsername;
    }

    public String getUid() {
        return mUid;
    }

    public String getPhone() {
        return mPhone;
    }
}
