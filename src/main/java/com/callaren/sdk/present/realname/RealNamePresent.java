/*
 * check sends the real-name query through send; onResult first lets the view have the result, then
 * decides whether to show the dialog.
 */
package com.callaren.sdk.present.realname;

import android.app.Activity;

import com.callaren.sdk.dialog.MrRealNameDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RealNameQueryRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.MrPresent;

/**
 * 登录后查询实名状态, 未实名时弹出实名对话框
 */
public class RealNamePresent extends MrPresent {
    private Activity mAct;
    private MrRealNameDialog mDialog;

    public RealNamePresent(Activity act) {
        mAct = act;
    }

    public void setDialog(MrRealNameDialog dialog) {
        mDialog = dialog;
    }

    public void check(int requestId, String userId, String username) {
        send(requestId, new RealNameQueryRequest(mAct, userId));
    }

    @Override
    protected void onResult(int requestId, ResponseData data, MrError error) {
        super.onResult(requestId, data, error);
        // Any success with a status other than 1, including a missing status read as 0, shows the
        // dialog, but only if one was set and the activity is not finishing.
        if (data != null && data.getData().optInt("status") != 1 && mDialog != null && !mAct.isFinishing()) {
            mDialog.show();
        }
    }
}
