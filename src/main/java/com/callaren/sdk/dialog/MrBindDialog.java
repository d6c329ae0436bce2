/*
 * Hosts the account-binding screen in a full-screen translucent dialog and reports its outcome to
 * the caller's callback. The constructor builds the bind layout, giving it this dialog and the
 * activity, and initialises it. The layout can then call callbackOnSuccess or callbackOnCancel,
 * and each of these notifies the callback before dismissing. The back key is ignored, so these two
 * methods are the only ways this class closes the dialog.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.view.login.MrBindLayout;

public class MrBindDialog extends MrBaseDialog {

    private Activity mAct;
    private MrCallback<ResponseBindData> mCallback;
    private MrBindLayout mBindLayout;

    public MrBindDialog(Activity act, MrCallback<ResponseBindData> callback) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);          //全屏状态栏也透明

        this.mAct = act;
        this.mCallback = callback;

        init();
    }

    private void init() {
        if (mBindLayout == null) {
            mBindLayout = new MrBindLayout(this, mAct);
        }
        mBindLayout.init();
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 回调，取消绑定
     */
    public void callbackOnCancel() {
        // The callback may be null, and in that case cancelling only closes the dialog.
        if (mCallback != null) {
            mCallback.onFail(MrConstants.CANCEL_ERROR);
        }
        dismiss();
    }

    /**
     * 回调，绑定成功，关闭界面
     */
    public void callbackOnSuccess(ResponseBindData data) {
        if (mCallback != null) {
            mCallback.onSuccess(data);
        }
        dismiss();
    }

    /**
     * 隐藏密码输入框
     */
    public void setEditPasswordGone() {
        if (mBindLayout != null) {
            mBindLayout.setEditPasswordGone();
        }
    }
}
