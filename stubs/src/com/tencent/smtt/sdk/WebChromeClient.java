// Stand-in for a browser engine's page callbacks, fed by android's.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient extends android.webkit.WebChromeClient {
    WebView mOwner;

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedIcon(WebView view, Bitmap icon) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    @Override
    public void onProgressChanged(android.webkit.WebView v, int newProgress) {
        onProgressChanged(mOwner, newProgress);
    }

    @Override
    public void onReceivedIcon(android.webkit.WebView v, Bitmap icon) {
        onReceivedIcon(mOwner, icon);
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView v, String title) {
        onReceivedTitle(mOwner, title);
    }

    @Override
    public void onReceivedTouchIconUrl(android.webkit.WebView v, String url, boolean precomposed) {
        onReceivedTouchIconUrl(mOwner, url, precomposed);
    }

    @Override
    public boolean onJsAlert(android.webkit.WebView v, String url, String message, android.webkit.JsResult r) {
        // Android's own result is dropped and an empty JsResult is passed on, so a handler
        // returning true cannot confirm or cancel the page's dialog, unlike the library's result,
        // which can.
        return onJsAlert(mOwner, url, message, new JsResult());
    }

    @Override
    public boolean onJsConfirm(android.webkit.WebView v, String url, String message, android.webkit.JsResult r) {
        return onJsConfirm(mOwner, url, message, new JsResult());
    }

    @Override
    public boolean onJsPrompt(android.webkit.WebView v, String url, String message, String defaultValue,
                              android.webkit.JsPromptResult r) {
        return onJsPrompt(mOwner, url, message, defaultValue, new JsPromptResult());
    }
}
