/*
 * Shows a caller-supplied HTML fragment in a full-screen translucent dialog that has a close icon.
 * JavaScript is enabled for the page. The markup is loaded with a null base URL, so relative links
 * and resources in it have nothing to resolve against. This class extends Dialog directly rather
 * than MrBaseDialog.
 */
package com.callaren.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.callaren.sdk.utils.ResourceUtil;

public class MrGameBroadcastDialog extends Dialog {

    public MrGameBroadcastDialog(@NonNull Context context, String html) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);          //全屏状态栏也透明
        //获取布局窗口
        setContentView(ResourceUtil.getLayoutIdentifier(context, "mr_broadcast_dialog"));

        WebView webView = findViewById(ResourceUtil.getIdIdentifier(context, "mr_broadcast_dialog_webview"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        ImageView mClose = findViewById(ResourceUtil.getIdIdentifier(context, "mr_broadcast_dialog_close"));
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
