/*
 * Adds nothing to RequestTask; it gives the vip-open request its own type with the same checks and
 * dispatch.
 */
package com.callaren.sdk.model.floatingwindow;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.model.task.RequestTask;
import com.callaren.sdk.present.MrBasePresent;

public class VipOpenTask extends RequestTask {

    public VipOpenTask(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }
}
