/*
 * Default response handling: an empty body, a non-zero code or a bad signature each fail, and only
 * a zero code with a matching sign reaches the present's onModelSuccess.
 */
package com.callaren.sdk.model.task;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;

/**
 * 通用请求: 空数据、错误码与签名按 PayStatusViewModel 的规则处理, present 可为 null
 */
public class RequestTask extends MrViewModel {

    public RequestTask(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String respString) {
        if (TextUtils.isEmpty(respString)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }
        // The request decides the concrete response type; e.g. an unparseable body leaves code -1,
        // so it fails below with the default message.
        ResponseData data = mRequestData.createResponse(respString);
        if (data.getCode() != 0) {
            onOpFail(new MrError(data.getCode(), data.getMsg()));
        } else if (data.validateSign()) {
            onOpSuccess(data);
        } else {
            onOpFail(MrConstants.ILLEGAL_ERROR);
        }
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        if (mR2Present != null) {
            mR2Present.onModelSuccess(responseData);
        }
    }

    @Override
    public void onOpFail(MrError mrError) {
        // Every failure is logged with the request's URL, whether or not a present is attached.
        MrLogger.error(mRequestData.getRequestUrl() + " failed: " + mrError);
        if (mR2Present != null) {
            mR2Present.onModelFail(mrError);
        }
    }
}
