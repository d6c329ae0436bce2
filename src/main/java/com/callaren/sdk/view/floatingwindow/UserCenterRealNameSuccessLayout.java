/*
 * Read-only page that shows the verified name and ID card number, with a back button to the mine
 * page. It sends no requests, so its presenter, result and state hooks are empty.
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
 * 个人中心 - 已实名: 姓名与身份证号
 */
public class UserCenterRealNameSuccessLayout extends MrBaseLayout {

    private MrUserCenterDialog mDialog;
    /**
     * Set at construction or by setRealName, and applied to the text views on the next initView.
     */
    private String mName;
    private String mIdCard;
    private View mLayoutView;

    public UserCenterRealNameSuccessLayout(Activity act, MrUserCenterDialog dialog, String name, String idCard) {
        super(act);
        mDialog = dialog;
        mName = name;
        mIdCard = idCard;
    }

    public void setRealName(String name, String idCard) {
        mName = name;
        mIdCard = idCard;
    }

    @Override
    protected void initView() {
        // Inflates the layout and wires the back button once, then reuses them.
        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(mGameAct).inflate(ResourceUtil.getLayoutIdentifier(mCtx, "mr_user_center_real_name_success"), null);
            mLayoutView.findViewById(ResourceUtil.getIdIdentifier(mCtx, "user_center_real_name_success_back")).setOnClickListener(this);
        }
        ((TextView) mLayoutView.findViewById(ResourceUtil.getIdIdentifier(mCtx, "user_center_real_name_tv"))).setText(mName);
        ((TextView) mLayoutView.findViewById(ResourceUtil.getIdIdentifier(mCtx, "user_center_id_card_tv"))).setText(mIdCard);
        // Both text views are refreshed on every call before this line, so a setRealName before
        // reshowing takes effect.
        mDialog.setViewContainerContent(mLayoutView);
    }

    @Override
    public void onClick(View v) {
        // Only the back button has this listener, so every click returns to the mine page.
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
