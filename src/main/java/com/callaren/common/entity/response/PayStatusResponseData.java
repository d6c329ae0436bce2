/*
 * Payment-status response: the base parses the raw string, then hands the data object to
 * parseData.
 */
package com.callaren.common.entity.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONObject;

public class PayStatusResponseData extends ResponseData {
    private int status;

    public int getStatus() {
        return status;
    }

    public PayStatusResponseData(String originRespData) {
        super(originRespData);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing or non-numeric status becomes 0 through optInt.
        status = data.optInt("status");
    }
}
