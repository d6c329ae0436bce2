// Stand-in for a browser engine's WebView: hands all on to an android.webkit.WebView inside.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {
    private final android.webkit.WebView mView;

    /**
     * Only this constructor exists here, while the library's WebView also offers one taking just a
     * Context.
     */
    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = new android.webkit.WebView(context);
        addView(mView);
    }

    public android.webkit.WebView getInnerWebView() {
        return mView;
    }

    public WebSettings getSettings() {
        return new WebSettings(mView.getSettings());
    }

    public void addJavascriptInterface(Object object, String name) {
        mView.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        mView.loadUrl(url);
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        mView.evaluateJavascript(script, callback);
    }

    public void onResume() {
        mView.onResume();
    }

    public void onPause() {
        mView.onPause();
    }

    public void destroy() {
        mView.destroy();
    }

    public void setWebViewClient(WebViewClient client) {
        client.mOwner = this;
        mView.setWebViewClient(client);
    }

    public void setWebChromeClient(WebChromeClient client) {
        client.mOwner = this;
        mView.setWebChromeClient(client);
    }
}
