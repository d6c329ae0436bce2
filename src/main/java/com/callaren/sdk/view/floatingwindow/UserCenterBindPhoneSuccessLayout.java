/*
 * Read-only page that shows the bound phone, with a back button to the user center's mine page. It
 * sends no requests, so its presenter, result and state hooks do nothing.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.MrBaseLayout;

/**
 * 个人中心 - 已绑定手机号
 */
public class UserCenterBindPhoneSuccessLayout extends MrBaseLayout {

    private MrUserCenterDialog mDialog;
    /**
     * Set at construction or by setPhone, and shown on the next initView.
     */
    private String mPhone;
    private View mLayoutView;

    public UserCenterBindPhoneSuccessLayout(Activity act, MrUserCenterDialog dialog, String phone) {
        super(act);
        mDialog = dialog;
        mPhone = phone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    @Override
    protected void initView() {
        // Inflated and wired once; later calls reuse the same view.
        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(mGameAct).inflate(ResourceUtil.getLayoutIdentifier(mCtx, "mr_user_center_bind_phone_success"), null);
            mLayoutView.findViewById(ResourceUtil.getIdIdentifier(mCtx, "user_center_bind_phone_success_back")).setOnClickListener(this);
        }
        ((TextView) mLayoutView.findViewById(ResourceUtil.getIdIdentifier(mCtx, "user_center_bind_phone_tv"))).setText(mPhone);
        // The phone text is set on every call before this line, so a setPhone before reshowing
        // takes effect.
        mDialog.setViewContainerContent(mLayoutView);
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view given this listener, so any click returns to the mine
        // page.
        mDialog.showMine();
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    public void onPresentSuccess(int requestId, ResponseData data) {
    }

    @Override
    public void onPresentError(int requestId, MrError error) {
    }

    @Override
    protected void onLoadingDialogCancel() {
    }

    @Override
    protected void restoreState() {
    }

    @Override
    protected void saveState() {
    }
}
