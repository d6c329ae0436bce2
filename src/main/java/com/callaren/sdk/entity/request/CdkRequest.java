/*
 * Gift take request: the given member id is put under uid, replacing the stored uid set by the
 * base constructor, together with the gift id.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

public class CdkRequest extends RequestData {

    public CdkRequest(Context context, String memberId, String id) {
        super(context);
        put("uid", memberId);
        put("id", id);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.sdk.example/sdk/?ct=gift&ac=take";
    }
}
