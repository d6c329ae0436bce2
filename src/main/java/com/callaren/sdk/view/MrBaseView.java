/*
 * Callbacks a presenter drives: loading show and dismiss, and results tagged with a request id
 * that the layouts here match against the ids they send.
 */
package com.callaren.sdk.view;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;

public interface MrBaseView {
    void showLoading();

    void dismissLoading();

    void onPresentSuccess(int requestId, ResponseData data);

    void onPresentError(int requestId, MrError error);
}
