/*
 * Real-name form dialog that also acts as the view of its own MrPresent. Submit checks the ID
 * length and then sends a RealNameSubmitRequest under request id 1. The presenter drives the view
 * callbacks: the button is disabled while loading, success shows a toast and closes, and an error
 * shows the server message.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RealNameSubmitRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.MrPresent;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseView;

/**
 * 实名认证对话框: 姓名 + 身份证号, 提交成功后关闭
 */
public class MrRealNameDialog extends MrBaseDialog implements MrBaseView {

    private Activity mAct;
    private EditText mName;
    private EditText mIdCard;
    private View mSubmit;
    private MrPresent mPresent = new MrPresent();

    public MrRealNameDialog(Activity act) {
        super(act, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        mAct = act;
        setContentView(ResourceUtil.getLayoutIdentifier(act, "mr_real_name"));
        findViewById(ResourceUtil.getIdIdentifier(act, "mr_real_name_back")).setVisibility(View.GONE);
        mName = findViewById(ResourceUtil.getIdIdentifier(act, "mr_real_name_et"));
        mIdCard = findViewById(ResourceUtil.getIdIdentifier(act, "mr_real_name_id_et"));
        mSubmit = findViewById(ResourceUtil.getIdIdentifier(act, "mr_real_name_submit"));
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idCard = mIdCard.getText().toString().trim();
                // Only the trimmed length is checked: for example 17 or 19 characters shows the
                // error toast and sends nothing, and the name gets no check.
                if (idCard.length() != 18) {
                    ToastUtil.show(mAct, "mr_real_name_id_error");
                    return;
                }
                // Request id 1 goes to the presenter; onPresentSuccess and onPresentError do not
                // look at it.
                mPresent.send(1, new RealNameSubmitRequest(mAct, mName.getText().toString().trim(), idCard));
            }
        });
        // Attaching in the constructor gives the presenter this view before the dialog can be
        // shown and clicked.
        mPresent.attachView(this);
    }

    @Override
    public void showLoading() {
        // Disabling the button stops repeated taps from sending duplicate submissions while a
        // request is running.
        mSubmit.setEnabled(false);
    }

    @Override
    public void dismissLoading() {
        mSubmit.setEnabled(true);
    }

    @Override
    public void onPresentSuccess(int requestId, ResponseData data) {
        ToastUtil.show(mAct, "mr_real_name_success");
        dismiss();
    }

    @Override
    public void onPresentError(int requestId, MrError error) {
        // The dialog stays open on error so the user can correct the input and submit again.
        ToastUtil.showRawMsg(mAct, error.getMsg());
    }
}
