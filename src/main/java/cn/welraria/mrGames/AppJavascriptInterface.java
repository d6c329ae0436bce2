/*
 * Exposes bridge methods that page JavaScript calls by name; each one forwards to the CommonMrSdk
 * singleton and reports the outcome back to the page. Where a method takes JSON, Gson decodes it.
 * Most methods post the SDK call to the activity's UI thread. In each SDK callback the code builds
 * an ExchangeData with result "success" or "fail", serializes it with Gson and passes it to
 * WebViewProxy.callJsFunction under a fixed CommonMrSdk.*Result function name. The two role
 * methods only send data and report nothing back to the page.
 */
package cn.welraria.mrGames;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import cn.welraria.mrGames.utils.MrH5Log;

import com.google.gson.Gson;
import com.callaren.common.CommonMrSdk;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseLoginData;

/**
 * WebViewProxy creates an instance in its constructor and registers it on its WebView, so every
 * result below is reported through that same proxy.
 */
public class AppJavascriptInterface {


    /**
     * Carries the three login values to the page. Gson serializes it with these field names, so a
     * successful login sends data such as {"mTime":"t","mUid":"u","mVsign":"v"}. A field the SDK
     * leaves null is dropped, because a default Gson instance skips null fields.
     */
    static class ResponseLogin {
        public String mTime;
        public String mUid;
        public String mVsign;
    }

    /**
     * Passed to every SDK call and used to post work onto the UI thread.
     */
    private Activity mAct;
    private WebViewProxy mWebViewProxy;

    public AppJavascriptInterface(Activity act, WebViewProxy proxy) {
        mAct = act;
        mWebViewProxy = proxy;
    }

    /**
     * Bridge methods run on a WebView background thread, so the parse and the SDK call are posted
     * to the UI thread. A null params gives a null entity from Gson. Malformed JSON throws inside
     * run() on the UI thread, before any result reaches the page.
     */
    @JavascriptInterface
    public void init(final String params) {
        MrH5Log.show("js调用猫耳初始化接口init");
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                MrInitEntity mrInitEntity = new Gson().fromJson(params, MrInitEntity.class);
                CommonMrSdk.getInstance().init(mAct, mrInitEntity, new MrCallback<Void>() {
                    @Override
                    public void onSuccess(Void value) {
                        MrH5Log.show("猫耳初始化成功");
                        MrH5Log.show("初始化平台值:android");
                        // On success the page gets initSdk with the platform string first and then
                        // initResult. Both go through callJsFunction, which queues them in this
                        // order if the page has not finished loading.
                        mWebViewProxy.callJsFunction("CommonMrSdk.initSdk", "android");

                        ExchangeData ed = new ExchangeData();
                        ed.result = "success";
                        // An empty Object serializes as {}, so data is an object rather than null.
                        ed.data = new Object();
                        String json = new Gson().toJson(ed);
                        mWebViewProxy.callJsFunction("CommonMrSdk.initResult", json);

                        MrH5Log.show("初始化结果回调(调用js CommonMrSdk.initResult)");
                        MrH5Log.show("初始化回调参数：" + json);
                    }

                    @Override
                    public void onFail(MrError error) {
                        MrH5Log.show("猫耳初始化失败");

                        ExchangeData ed = new ExchangeData();
                        ed.result = "fail";
                        // A null error is replaced by {}, so data is not null on failure either;
                        // otherwise Gson serializes the MrError.
                        ed.data = (error != null) ? error : new Object();
                        String json = new Gson().toJson(ed);
                        mWebViewProxy.callJsFunction("CommonMrSdk.initResult", json);

                        MrH5Log.show("初始化结果回调(调用js CommonMrSdk.initResult)");
                        MrH5Log.show("初始化回调参数：" + json);
                    }
                });

            }
        });

    }

    /**
     * Unlike init and pay, this calls the SDK directly on the thread that invoked the bridge
     * method, without posting to the UI thread.
     */
    @JavascriptInterface
    public void loginWithUI(final String params) {
        MrH5Log.show("js调用猫耳登录接口loginWithUI");
        CommonMrSdk.getInstance().loginWithUI(mAct, new MrCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(ResponseLoginData value) {
                MrH5Log.show("猫耳登录成功");

                ExchangeData ed = new ExchangeData();
                ed.result = "success";
                // A null login value still reports success, but with {} as data instead of a
                // ResponseLogin.
                if (value != null) {
                    ResponseLogin rl = new ResponseLogin();
                    rl.mTime = value.getTime();
                    rl.mUid = value.getUid();
                    rl.mVsign = value.getVsign();
                    ed.data = rl;
                } else {
                    ed.data = new Object();
                }
                String json = new Gson().toJson(ed);
                mWebViewProxy.callJsFunction("CommonMrSdk.loginWithUIResult", json);

                MrH5Log.show("登录结果回调(调用js CommonMrSdk.loginWithUIResult)");
                MrH5Log.show("登录回调参数：" + json);
            }

            @Override
            public void onFail(MrError error) {
                MrH5Log.show("猫耳登录失败");
                ExchangeData ed = new ExchangeData();
                ed.result = "fail";
                ed.data = (error != null) ? error : new Object();
                String json = new Gson().toJson(ed);
                mWebViewProxy.callJsFunction("CommonMrSdk.loginWithUIResult", json);

                MrH5Log.show("登录结果回调(调用js CommonMrSdk.loginWithUIResult)");
                MrH5Log.show("登录回调参数：" + json);

            }
        });
    }

    /**
     * Follows the same pattern as init. The order JSON is decoded into an MrPayEntity on the UI
     * thread, and both outcomes go to CommonMrSdk.payResult.
     */
    @JavascriptInterface
    public void pay(final String param) {
        MrH5Log.show("js调用猫耳支付接口pay");
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MrPayEntity payEntity = new Gson().fromJson(param, MrPayEntity.class);
                CommonMrSdk.getInstance().pay(mAct, payEntity, new MrCallback<Void>() {
                    @Override
                    public void onSuccess(Void value) {
                        MrH5Log.show("猫耳支付成功");
                        ExchangeData ed = new ExchangeData();
                        ed.result = "success";
                        ed.data = new Object();
                        String json = new Gson().toJson(ed);
                        mWebViewProxy.callJsFunction("CommonMrSdk.payResult", json);

                        MrH5Log.show("支付结果回调(调用js CommonMrSdk.payResult)");
                        MrH5Log.show("支付回调参数：" + json);

                    }

                    @Override
                    public void onFail(MrError error) {
                        MrH5Log.show("猫耳支付失败");
                        ExchangeData ed = new ExchangeData();
                        ed.result = "fail";
                        ed.data = (error != null) ? error : new Object();
                        String json = new Gson().toJson(ed);
                        mWebViewProxy.callJsFunction("CommonMrSdk.payResult", json);

                        MrH5Log.show("支付结果回调(调用js CommonMrSdk.payResult)");
                        MrH5Log.show("支付回调参数：" + json);

                    }
                });
            }
        });

    }

    /**
     * Posts the SDK logout to the UI thread and reports both outcomes to CommonMrSdk.logOutResult.
     */
    @JavascriptInterface
    public void logOut(String params) {
        MrH5Log.show("js调用猫耳注销接口logOut");

        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonMrSdk.getInstance().logOut(mAct, new MrCallback<Void>() {
                    @Override
                    public void onSuccess(Void value) {
                        MrH5Log.show("猫耳注销成功");
                        // Replaces the activity's stored intent with an empty one, so later
                        // getIntent() calls no longer see the extras the activity was started
                        // with.
                        mAct.setIntent(new Intent());
                        ExchangeData ed = new ExchangeData();
                        ed.result = "success";
                        ed.data = new Object();
                        String json = new Gson().toJson(ed);
                        mWebViewProxy.callJsFunction("CommonMrSdk.logOutResult", json);

                        MrH5Log.show("注销结果回调(调用js CommonMrSdk.logOutResult)");
                        MrH5Log.show("注销回调参数：" + json);

                    }

                    @Override
                    public void onFail(MrError error) {
                        MrH5Log.show("猫耳注销失败");
                        ExchangeData ed = new ExchangeData();
                        ed.result = "fail";
                        ed.data = (error != null) ? error : new Object();
                        String json = new Gson().toJson(ed);
                        mWebViewProxy.callJsFunction("CommonMrSdk.logOutResult", json);

                        MrH5Log.show("注销结果回调(调用js CommonMrSdk.logOutResult)");
                        MrH5Log.show("注销回调参数：" + json);

                    }
                });
            }
        });
    }

    /**
     * Same flow as logOut, including clearing the activity intent on success, but the result goes
     * to CommonMrSdk.registerLogoutResult.
     */
    @JavascriptInterface
    public void registerLogout(String params) {
        MrH5Log.show("js调用猫耳注册注销接口registerLogout");
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                CommonMrSdk.getInstance().registerLogout(mAct, new MrCallback<Void>() {
                    @Override
                    public void onSuccess(Void value) {
                        MrH5Log.show("猫耳注销成功");
                        mAct.setIntent(new Intent());
                        ExchangeData ed = new ExchangeData();
                        ed.result = "success";
                        ed.data = new Object();
                        String json = new Gson().toJson(ed);
                        mWebViewProxy.callJsFunction("CommonMrSdk.registerLogoutResult", json);

                        MrH5Log.show("注册注销结果回调(调用js CommonMrSdk.registerLogoutResult)");
                        MrH5Log.show("注册注销回调参数：" + json);

                    }

                    @Override
                    public void onFail(MrError error) {
                        MrH5Log.show("猫耳注销失败");
                        ExchangeData ed = new ExchangeData();
                        ed.result = "fail";
                        ed.data = (error != null) ? error : new Object();
                        String json = new Gson().toJson(ed);
                        mWebViewProxy.callJsFunction("CommonMrSdk.registerLogoutResult", json);

                        MrH5Log.show("注册注销结果回调(调用js CommonMrSdk.registerLogoutResult)");
                        MrH5Log.show("注册注销回调参数：" + json);

                    }
                });
            }
        });
    }

    /**
     * Here the JSON is decoded on the bridge thread before posting, so malformed input throws at
     * this point and nothing is posted. The entity is final so the Runnable can capture it.
     */
    @JavascriptInterface
    public void sendRoleCreateData(String json) {
        MrH5Log.show("js调用猫耳创角接口sendRoleCreateData");
        final MrRoleEntity mrRoleEntity = new Gson().fromJson(json, MrRoleEntity.class);
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonMrSdk.getInstance().sendRoleCreateData(mAct, mrRoleEntity);
            }
        });
    }

    /**
     * Same as sendRoleCreateData, but forwards a role-login event to the SDK.
     */
    @JavascriptInterface
    public void sendRoleLoginData(String json) {
        MrH5Log.show("js调用猫耳角色登录接口sendRoleLoginData");
        final MrRoleEntity mrRoleEntity = new Gson().fromJson(json, MrRoleEntity.class);
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonMrSdk.getInstance().sendRoleLoginData(mAct, mrRoleEntity);
            }
        });
    }
}
