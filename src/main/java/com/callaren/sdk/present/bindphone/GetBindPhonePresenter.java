/*
 * Sends the bound-phone lookup for a user under request id 4002 through send, so the result
 * reaches the attached view.
 */
package com.callaren.sdk.present.bindphone;

import android.app.Activity;

import com.callaren.sdk.entity.request.GetBindPhoneRequest;
import com.callaren.sdk.present.MrPresent;

public class GetBindPhonePresenter extends MrPresent {
    private Activity mAct;

    public GetBindPhonePresenter(Activity act) {
        mAct = act;
    }

    public void getBindPhone(String userId) {
        send(4002, new GetBindPhoneRequest(mAct, userId));
    }
}
