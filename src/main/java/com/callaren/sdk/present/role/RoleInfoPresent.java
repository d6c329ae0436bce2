/*
 * Handles the outcome of a role report by logging only: success goes to the debug log, and failure
 * goes to the error log with the error text.
 */
package com.callaren.sdk.present.role;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.MrPresent;
import com.callaren.sdk.utils.MrLogger;

/**
 * 角色上报结果只记日志
 */
public class RoleInfoPresent extends MrPresent {

    @Override
    public void onModelSuccess(ResponseData responseData) {
        MrLogger.d("role report success");
    }

    @Override
    public void onModelFail(MrError mrError) {
        MrLogger.error("role report failed: " + mrError);
    }
}
