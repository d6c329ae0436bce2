/*
 * Non-cancelable order dialog: it shows the product name and price, hands payment to YsdkPay when
 * the pay button is tapped, and reports the result once through finish. The close button reports a
 * cancel.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.utils.ResourceUtil;
import com.tencent.ysdk.YsdkPay;

/**
 * YSDK 支付: 显示订单, 支付交给 YSDK
 */
public class MrYsdkPayDialog extends MrBaseDialog {
    private MrCallback<Void> mCallback;

    public MrYsdkPayDialog(final Activity act, final MrPayEntity payEntity, MrCallback<Void> callback) {
        super(act, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        mCallback = callback;
        setCancelable(false);
        setContentView(ResourceUtil.getLayoutIdentifier(act, "mr_ysdk_pay_dialog"));

        TextView info = findViewById(ResourceUtil.getIdIdentifier(act, "mr_ysdk_pay_info"));
        // The amount is stored in cents, so dividing by 100.0 gives the main unit for the
        // mr_pay_order format string, for example 600 becomes 6.0.
        info.setText(act.getString(ResourceUtil.getStringIdentifier(act, "mr_pay_order"),
                payEntity.getProductName(), payEntity.getAmount() / 100.0));

        findViewById(ResourceUtil.getIdIdentifier(act, "mr_ysdk_pay_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new YsdkPay.pay; only the first result that reaches finish is
                // reported.
                YsdkPay.pay(act, payEntity.getOrderId(), payEntity.getAmount(), new YsdkPay.PayListener() {
                    @Override
                    public void onPayResult(int code, String msg) {
                        // Code 0 means success; any other code becomes an MrError carrying
                        // YsdkPay's code and message.
                        finish(code == 0 ? null : new MrError(code, msg));
                    }
                });
            }
        });
        findViewById(ResourceUtil.getIdIdentifier(act, "mr_ysdk_pay_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish(MrConstants.CANCEL_ERROR);
            }
        });
    }

    /**
     * First call reports, clears mCallback and dismisses; any later call returns at once.
     */
    private void finish(MrError error) {
        if (mCallback == null) {
            return;
        }
        if (error == null) {
            mCallback.onSuccess(null);
        } else {
            mCallback.onFail(error);
        }
        // Clearing first means a close tap after a result, or a late YsdkPay result after a close,
        // does nothing.
        mCallback = null;
        dismiss();
    }
}
