/*
 * Real-name form in the user center: it takes a name and an ID card number, checks only the ID
 * card length locally, and submits both under request id 3002. On success it opens the verified
 * page with the name and ID card the server returns. On failure it shows the server's message in a
 * toast.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RealNameSubmitRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.MrPresent;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;

import org.json.JSONObject;

/**
 * 个人中心 - 实名认证
 */
public class UserCenterRealNameLayout extends MrBaseLayout {

    private MrUserCenterDialog mDialog;
    private View mLayoutView;
    private View mBack;
    private View mSubmit;
    private EditText mName;
    private EditText mIdCard;
    private MrPresent mPresent;

    public UserCenterRealNameLayout(Activity act, MrUserCenterDialog dialog) {
        super(act);
        mDialog = dialog;
    }

    @Override
    protected void initView() {
        // Views are found and listeners set only on first use; later showings reuse them and keep
        // the typed text.
        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(mGameAct).inflate(ResourceUtil.getLayoutIdentifier(mCtx, "mr_real_name"), null);
            mBack = mLayoutView.findViewById(ResourceUtil.getIdIdentifier(mCtx, "mr_real_name_back"));
            mName = mLayoutView.findViewById(ResourceUtil.getIdIdentifier(mCtx, "mr_real_name_et"));
            mIdCard = mLayoutView.findViewById(ResourceUtil.getIdIdentifier(mCtx, "mr_real_name_id_et"));
            mSubmit = mLayoutView.findViewById(ResourceUtil.getIdIdentifier(mCtx, "mr_real_name_submit"));
            mBack.setOnClickListener(this);
            mSubmit.setOnClickListener(this);
        }
        mDialog.setViewContainerContent(mLayoutView);
    }

    @Override
    protected void initPresenter() {
        // Creates and attaches a plain presenter once; later calls keep it.
        if (mPresent == null) {
            mPresent = new MrPresent();
            mPresent.attachView(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            mDialog.showMine();
        } else if (v == mSubmit) {
            String idCard = mIdCard.getText().toString().trim();
            // Checks length only: a 17-character entry shows an error toast and sends nothing,
            // while any 18 characters pass.
            if (idCard.length() != 18) {
                ToastUtil.show(mCtx, "mr_real_name_id_error");
                return;
            }
            // onLoadingDialogCancel cancels this same id, 3002.
            mPresent.send(3002, new RealNameSubmitRequest(mCtx, mName.getText().toString().trim(), idCard));
        }
    }

    @Override
    public void onPresentSuccess(int requestId, ResponseData data) {
        // A missing "name" or "idcard" key shows as empty text, because optString returns "".
        JSONObject d = data.getData();
        mDialog.showRealNameAuthSuccess(d.optString("name"), d.optString("idcard"));
    }

    @Override
    public void onPresentError(int requestId, MrError error) {
        // The server message is shown as-is, with no mapping to local strings.
        ToastUtil.showRawMsg(mCtx, error.getMsg());
    }

    @Override
    protected void onLoadingDialogCancel() {
        mPresent.cancelTask(3002);
    }

    @Override
    protected void restoreState() {
    }

    @Override
    protected void saveState() {
    }
}
