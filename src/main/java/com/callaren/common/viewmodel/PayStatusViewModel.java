/*
 * View model for the payment status query: it turns the raw response into a PayStatusResponseData,
 * checks the code and the signature, and forwards the outcome to the presenter given at
 * construction. Success reaches onModelSuccess only when the code is 0 and the signature
 * validates; every other path ends in onModelFail.
 */
package com.callaren.common.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.common.entity.response.PayStatusResponseData;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;

/**
 * 获取支付状态操作的逻辑处理
 */
public class PayStatusViewModel extends MrViewModel {
    protected Context context;

    public PayStatusViewModel(Context context,MrBasePresent mR2Present, RequestData requestData) {
        super(mR2Present, requestData);
        this.context=context;
    }

    @Override
    protected void handleResponse(String respString) {
        // An empty or null response fails with NULL_ERROR before any parsing.
        if (TextUtils.isEmpty(respString)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }

        PayStatusResponseData payStatusResponseData = new PayStatusResponseData(respString);
        int code = payStatusResponseData.getCode();
        if (code == 0) {
            //验证签名
            if (payStatusResponseData.validateSign()) {
                MrLogger.d("pay status successfully");
                onOpSuccess(payStatusResponseData);
            } else {
                // A code of 0 with a bad signature is treated as an illegal response.
                onOpFail(MrConstants.ILLEGAL_ERROR);
            }
        } else {
            // A non-zero code is passed on with the server message; for example, code 3 gives an
            // MrError with code 3.
            MrError mrError = new MrError();
            mrError.setCode(code);
            mrError.setMsg(payStatusResponseData.getMsg());
            onOpFail(mrError);
        }
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mR2Present.onModelSuccess(responseData);
    }

    @Override
    public void onOpFail(MrError mrError) {
        mR2Present.onModelFail(mrError);
    }
}
