/*
 * Reads the phone number from a reply's decoded data object; optString gives an empty string when
 * the key is missing.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class BindPhoneResponse extends ResponseData {
    private String mPhone;

    public BindPhoneResponse(String originRespData) {
        super(originRespData);
    }

    @Override
    protected void parseData(JSONObject data) {
        mPhone = data.optString("phone");
    }

    public String getPhone() {
        return mPhone;
    }
}
