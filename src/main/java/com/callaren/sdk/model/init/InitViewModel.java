/*
 * Adds nothing to RequestTask; it gives the init request its own type with the same checks and
 * dispatch.
 */
package com.callaren.sdk.model.init;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.model.task.RequestTask;
import com.callaren.sdk.present.MrBasePresent;

public class InitViewModel extends RequestTask {

    public InitViewModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }
}
