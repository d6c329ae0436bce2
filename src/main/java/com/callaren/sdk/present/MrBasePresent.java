/*
 * The contract between tasks and views: tasks report results through the two onModel callbacks,
 * and views attach, detach and cancel requests by id.
 */
package com.callaren.sdk.present;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.view.MrBaseView;

public interface MrBasePresent {
    void onModelSuccess(ResponseData responseData);

    void onModelFail(MrError mrError);

    void attachView(MrBaseView view);

    void detachView(MrBaseView view);

    boolean isViewAttached();

    void cancelTask(int requestHash);
}
