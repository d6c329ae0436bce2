/*
 * Presenter that bridges a payment-status query to the actual payment. It holds the activity,
 * payment entity and game callback from construction; on success it passes the queried status to
 * payByStatus, and on failure it reports the error to the same callback. The view-related methods
 * do nothing, and isViewAttached always answers false.
 */
package com.callaren.common.present.pay;

import android.app.Activity;

import com.callaren.common.CommonMrSdk;
import com.callaren.common.entity.response.PayStatusResponseData;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

public class PayPresent implements MrBasePresent {
    private Activity activity;
    private MrPayEntity payEntity;
    private MrCallback<Void> callback;

    public PayPresent(Activity activity, MrPayEntity payEntity, MrCallback<Void> callback) {
        this.activity = activity;
        this.payEntity = payEntity;
        this.callback = callback;
    }

    @Override
    public void onModelSuccess(ResponseData responseData) {
        // The cast assumes the model delivers a PayStatusResponseData, as PayStatusViewModel does.
        PayStatusResponseData payStatusResponseData = (PayStatusResponseData) responseData;
        CommonMrSdk.getInstance().payByStatus(activity, payEntity, callback, payStatusResponseData.getStatus());
    }

    /**
     * On a failed status query payByStatus is not called, and the game callback gets the error.
     */
    @Override
    public void onModelFail(MrError mrError) {
        callback.onFail(mrError);
    }

    @Override
    public void attachView(MrBaseView mr2BaseView) {
        //do nothing
    }

    @Override
    public void detachView(MrBaseView mr2BaseView) {
        //do nothing
    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void cancelTask(int requestHash) {
        //do nothing
    }
}
