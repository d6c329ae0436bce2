// Stand-in for a browser engine's page-load callbacks, fed by android's.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient extends android.webkit.WebViewClient {
    /**
     * Null until WebView.setWebViewClient sets it, so earlier callbacks get a null view.
     */
    WebView mOwner;

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageStarted(android.webkit.WebView v, String url, Bitmap favicon) {
        onPageStarted(mOwner, url, favicon);
    }

    @Override
    public void onPageFinished(android.webkit.WebView v, String url) {
        onPageFinished(mOwner, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) {
        return shouldOverrideUrlLoading(mOwner, url);
    }
}
