/*
 * Wraps a WebView for the game page. The constructor configures its settings, registers an
 * AppJavascriptInterface under the name "mrsdk" and installs the page and chrome clients. Native
 * code calls the page through callJsFunction, which queues calls until onPageFinished sets webLoad
 * and then drains them in order. After that, each call escapes its string argument into a quoted
 * JavaScript literal and runs func('param') in the page. The chrome client only logs.
 */
package cn.welraria.mrGames;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;

import com.callaren.sdk.utils.MrLogger;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 要调用加载的网页,请使用WebViewProxy.load()来进行
 */
public class WebViewProxy {

    protected static final String TAG = "WebViewProxy";


    private Activity mAct;
    private WebView mWebView;
    /**
     * False until the first onPageFinished. Nothing here sets it back, so calls made during a
     * later navigation are not queued.
     */
    private boolean webLoad = false;

    WebChromeClient myWebChromeClient = new WebChromeClient() {
        /**
         * 当前进度改变
         *
         * @param newProgress 0-100
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            MrLogger.d("WebViewProxy  onProgressChanged: " + newProgress);
        }

        /**
         * 接收web页面的icon
         */
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            MrLogger.d("WebViewProxy  onReceivedIcon: ");
        }

        /**
         * 接收web 页面的 title
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            MrLogger.d("WebViewProxy  onReceivedTitle: " + title);

        }

        /**
         * 接收web 页面的 touch icon 地址
         */
        @Override
        public void onReceivedTouchIconUrl(WebView view, String url,
                                           boolean precomposed) {
            MrLogger.d("WebViewProxy  onReceivedTouchIconUrl: " + url);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Returning false from these three handlers leaves alert, confirm and prompt dialogs
            // to the WebView's default handling.
            return false;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {

            return false;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {

            return false;
        }

    };

    WebViewClient myWebViewClient = new WebViewClient() {
        // Set when the client is created and reset on each onPageStarted, so the cost logged in
        // onPageFinished is the time since the latest page start.
        private long iStartTime = System.currentTimeMillis();

        /**
         * 网页加载完毕时回调
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            MrLogger.d("WebViewProxy  onPageFinished ");

            MrLogger.d("WebViewProxy  Webview loaded cost : " + (System.currentTimeMillis() - iStartTime));

            // Must be set before draining. callJsFunction checks webLoad, and if it were still
            // false each drained call would be queued again and the drain loop would never end.
            webLoad = true;

            callQueueFunction();


        }

        /**
         * 网页开始加载的时候回调
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            iStartTime = System.currentTimeMillis();
            MrLogger.d("WebViewProxy  onPageStarted");
        }

        /**
         * 点击网页超链接时回调
         *
         * @param view
         * @param url
         * @return false 表示此url由本WebView自行加载
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return false;
        }

    };

    /**
     * Each entry is a two-item list, with the function name at index 0 and the raw param string at
     * index 1, kept in call order.
     */
    private Queue<List<String>> queue = new LinkedList<List<String>>();

    public WebViewProxy(Activity act, WebView webView) {

        mAct = act;
        mWebView = webView;

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        settings.setUseWideViewPort(false);
        settings.setSupportMultipleWindows(true);

        settings.setAppCacheEnabled(true);
        // 开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        // 开启Geolocation location API 功能
        settings.setGeolocationEnabled(true);

        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Page script reaches AppJavascriptInterface as window.mrsdk and calls its annotated
        // methods, for example mrsdk.init(jsonString).
        mWebView.addJavascriptInterface(new AppJavascriptInterface(mAct, this), "mrsdk");
        mWebView.setWebViewClient(this.myWebViewClient);
        mWebView.setWebChromeClient(this.myWebChromeClient);
    }

    public void load(String url) {
        mWebView.loadUrl(url);
    }


    public boolean isWebLoad() {
        return webLoad;
    }


    private void callQueueFunction() {
        // Polls until the queue is empty, so calls made before loading finished run first in,
        // first out.
        List<String> list = queue.poll();
        while (list != null) {
            callJsFunction(list.get(0), list.get(1));
            list = queue.poll();
        }
    }

    public void callJsFunction(String func, String param) {
        // 页面未加载完成时先排队, 加载完成后再依次调用
        if (!this.webLoad) {
            MrLogger.d("*******************webload:" + this.webLoad);
            List<String> nlist = new ArrayList<String>();
            nlist.add(func);
            nlist.add(param);
            queue.offer(nlist);
            return;
        }

        // Backslashes are escaped first so the backslashes added for quotes and line breaks are
        // not doubled. For example, param {"n":"it's"} becomes '{"n":"it\'s"}', giving
        // javascript:CommonMrSdk.initResult('{"n":"it\'s"}'). A null param throws
        // NullPointerException here.
        param = "'" + param.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r") + "'";
        String url = new Formatter().format("javascript:%s(%s)", func, param).toString();
        // Below JELLY_BEAN_MR2 the script runs through loadUrl; otherwise evaluateJavascript runs
        // it and logs what it returns. The "javascript:" prefix parses as a JavaScript label, so
        // the same string works for both paths.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.loadUrl(url);
        } else {
            mWebView.evaluateJavascript(url, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    MrLogger.d("js返回的结果为:" + value);
                }
            });
        }

    }

    public WebView getWebView() {
        return mWebView;
    }

}
