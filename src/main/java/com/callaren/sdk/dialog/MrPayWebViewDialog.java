/*
 * Full-screen, non-cancelable web payment dialog that loads the pay page with the order and uid as
 * query parameters and watches navigation for the result address. The close button and the result
 * page both go through finish, which reports once to the callback and then dismisses.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;

/**
 * 网页支付: 支付页跳到结果地址 (ac=result) 时回调
 */
public class MrPayWebViewDialog extends MrBaseDialog {
    /**
     * Set to null after the first report, which is how finish ignores any later trigger.
     */
    private MrCallback<Void> mCallback;

    public MrPayWebViewDialog(Activity act, MrPayEntity payEntity, MrCallback<Void> callback) {
        super(act, android.R.style.Theme_NoTitleBar_Fullscreen);
        mCallback = callback;
        // The back key cannot dismiss the dialog, so leaving it without going through finish is
        // not possible that way.
        setCancelable(false);
        setContentView(ResourceUtil.getLayoutIdentifier(act, "mr_pay_webview_dialog"));

        findViewById(ResourceUtil.getIdIdentifier(act, "mr_pay_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish(MrConstants.CANCEL_ERROR);
            }
        });

        WebView webView = findViewById(ResourceUtil.getIdIdentifier(act, "mr_pay_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any other URL returns false and loads normally in the WebView; the check is a
                // substring match anywhere in the URL.
                if (!url.contains("ac=result")) {
                    return false;
                }
                // Only status=success counts as paid; for example status=fail, or no status
                // parameter at all, reports a failure with code -1.
                boolean paid = "success".equals(Uri.parse(url).getQueryParameter("status"));
                finish(paid ? null : new MrError(-1, "支付失败"));
                return true;
            }
        });
        // resolveUrl applies the MR_API_HOST override before the order id, amount, product name
        // and stored uid are appended, each encoded by Uri.Builder.
        webView.loadUrl(Uri.parse(RequestData.resolveUrl(act, "https://api.sdk.example/sdk/?ct=pay&ac=page")).buildUpon()
                .appendQueryParameter("order_id", payEntity.getOrderId())
                .appendQueryParameter("amount", String.valueOf(payEntity.getAmount()))
                .appendQueryParameter("product_name", payEntity.getProductName())
                .appendQueryParameter("uid", SharedPreferenceUtil.getUid(act))
                .toString());
    }

    /**
     * Reports at most once per dialog: a null error means success, anything else goes to onFail.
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
        // Clearing before dismiss means a close tap after the result page, or a second result
        // redirect, does nothing.
        mCallback = null;
        dismiss();
    }
}
