/*
 * requestRealName queries by uid through send; onResult passes the result to the view, then either
 * toasts an error or updates the user-center dialog.
 */
package com.callaren.sdk.present.realname;

import android.app.Activity;

import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RealNameQueryRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.MrPresent;
import com.callaren.sdk.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 个人中心的实名入口: 已实名显示实名信息, 否则显示实名认证界面
 */
public class RealNamePresenter extends MrPresent {
    private Activity mAct;
    private MrUserCenterDialog mDialog;

    public RealNamePresenter(Activity act) {
        mAct = act;
    }

    public void setUserCenterDialog(MrUserCenterDialog dialog) {
        mDialog = dialog;
    }

    public void requestRealName(int requestId, String uid, String username) {
        send(requestId, new RealNameQueryRequest(mAct, uid));
    }

    @Override
    protected void onResult(int requestId, ResponseData data, MrError error) {
        super.onResult(requestId, data, error);
        if (error != null) {
            ToastUtil.showRawMsg(mAct, error.getMsg());
            return;
        }
        // Reached only on success, so data is non-null here; status 1 shows the stored name and id
        // card, and anything else opens the auth screen.
        JSONObject d = data.getData();
        if (d.optInt("status") == 1) {
            mDialog.showRealNameAuthSuccess(d.optString("name"), d.optString("idcard"));
        } else {
            mDialog.showRealNameAuth();
        }
    }
}
