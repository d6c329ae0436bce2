/*
 * Builds the request for one user's details: the constructor adds the username parameter, and
 * createResponse turns the reply text into a UserDetailResponse.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.UserDetailResponse;

public class UserDetailRequest extends RequestData {

    public UserDetailRequest(Context context, String username) {
        super(context);
        put("username", username);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.sdk.example/sdk/?ct=user&ac=detail";
    }

    @Override
    public ResponseData createResponse(String respString) {
        return new UserDetailResponse(respString);
    }
}
