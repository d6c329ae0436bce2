/*
 * Sends a user-detail request for a given username under request id 100, building the request from
 * the activity passed at construction.
 */
package com.callaren.sdk.present.userinfo;

import android.app.Activity;

import com.callaren.sdk.entity.request.UserDetailRequest;
import com.callaren.sdk.present.MrPresent;

public class QueryUserDetailInfoPresenter extends MrPresent {
    private Activity mAct;

    public QueryUserDetailInfoPresenter(Activity act) {
        mAct = act;
    }

    public void queryUserDetailInfo(String username) {
        send(100, new UserDetailRequest(mAct, username));
    }
}
