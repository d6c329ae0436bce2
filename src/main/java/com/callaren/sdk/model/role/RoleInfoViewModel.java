/*
 * Adds nothing to RequestTask; it gives the role-info request its own type with the same checks
 * and dispatch.
 */
package com.callaren.sdk.model.role;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.model.task.RequestTask;
import com.callaren.sdk.present.MrBasePresent;

public class RoleInfoViewModel extends RequestTask {

    public RoleInfoViewModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }
}
