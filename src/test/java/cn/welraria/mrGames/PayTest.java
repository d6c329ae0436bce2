/*
 * Checks the pay call the game page makes through the bridge, against SdkServer. The status query
 * chooses the web pay dialog or, on the "tencent" platform with status 1, the YSDK dialog, and
 * every ending reaches the page as a payResult script. pay() places an order and waits for the web
 * dialog. finish() plays the page's result link through the dialog's WebViewClient. status() feeds
 * a hand-built signed status answer straight to PayStatusViewModel. SdkServer's pay_status and
 * PAID set decide the route and the result, so they are set before the call.
 */
package cn.welraria.mrGames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebView;

import com.callaren.common.entity.request.PayStatusRequestData;
import com.callaren.common.present.pay.PayPresent;
import com.callaren.common.viewmodel.PayStatusViewModel;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.MrPayWebViewDialog;
import com.callaren.sdk.dialog.MrYsdkPayDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.request.RequestData;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mrserver.SdkServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The page's pay call: status query, web pay page, the YSDK route and the rules they rest on. */
public class PayTest extends AppTestBase {

    @Test
    public void webPayEndsWithItsPagesResultOrTheCloseButton() throws Exception {
        initSdk();
        // A1 is not in PAID, so SdkServer's pay/page writes a result link with status fail.
        WebView w = pay("A1");
        String url = shadowOf(w).getLastLoadedUrl();
        Uri u = Uri.parse(url);
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/sdk/?ct=pay&ac=page"));
        assertEquals("A1 600 钻石", u.getQueryParameter("order_id") + " " + u.getQueryParameter("amount") + " "
                + u.getQueryParameter("product_name"));
        finish(w, url);
        assertTrue(lastJs(), lastJs().startsWith("javascript:CommonMrSdk.payResult('{\"result\":\"fail\""));
        // Marking A2 paid before its page is fetched makes its result link say success.
        SdkServer.setPaid("A2");
        w = pay("A2");
        finish(w, shadowOf(w).getLastLoadedUrl());
        assertEquals("javascript:CommonMrSdk.payResult('{\"result\":\"success\",\"data\":{}}')", lastJs());
        pay("A3");
        Dialog d = ShadowDialog.getLatestDialog();
        // Closing by hand fails the pay with code -3001 and dismisses the dialog.
        d.findViewById(R.id.mr_pay_close).performClick();
        assertTrue(lastJs(), lastJs().contains("payResult('{\"result\":\"fail\",\"data\":{\"code\":-3001"));
        assertFalse(d.isShowing());
    }

    @Test
    public void tencentPaysThroughYsdkAfterTheDelayOnlyWithStatusOne() {
        meta("MR_PLATFORM", "tencent");
        SdkServer.set("1001", "pay_status", 1);
        initSdk();
        // Real time is taken before the call, so the check below means at least 2500 ms passed
        // between pay and the YSDK dialog.
        long t = System.currentTimeMillis();
        bridge.pay(order("T1", 600));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MrYsdkPayDialog);
        assertTrue(System.currentTimeMillis() - t >= 2500);
        Dialog d = ShadowDialog.getLatestDialog();
        // In this test run the YSDK button ends in a failure with code 1 and closes the dialog.
        d.findViewById(R.id.mr_ysdk_pay_btn).performClick();
        assertTrue(lastJs(), lastJs().contains("payResult('{\"result\":\"fail\",\"data\":{\"code\":1,"));
        assertFalse(d.isShowing());
        // With status 2 the same call opens the web pay dialog, which pay() waits for.
        SdkServer.set("1001", "pay_status", 2);
        pay("T2");
    }

    @Test
    public void refusedQueriesAndInvalidOrdersFailThePayCall() {
        initSdk();
        // With a wrong key the SDK's signature differs from SdkServer's, so SdkServer answers 100.
        bridge.init("{\"appId\":\"1001\",\"appKey\":\"bad\"}");
        waitFor(() -> lastJs().contains("\"code\":100"));
        bridge.pay(order("R1", 600));
        // The status query is refused with the same 100, the pay call passes it on, and no dialog
        // opens.
        waitFor(() -> lastJs().contains("payResult('{\"result\":\"fail\",\"data\":{\"code\":100"));
        assertNull(ShadowDialog.getLatestDialog());
        bridge.init("{\"appId\":\"1001\",\"appKey\":\"mrgame_key_1001\"}");
        waitFor(() -> lastJs().contains("success"));
        // An order without orderId and one with amount 0 are both rejected before any dialog. Each
        // is logged once, and the last ends with -3004.
        bridge.pay("{\"productName\":\"钻石\",\"amount\":600}");
        bridge.pay(order("R2", 0));
        waitFor(() -> logged("MrSDK", "mrPayEntity is not valid") == 2);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(lastJs(), lastJs().contains("payResult('{\"result\":\"fail\",\"data\":{\"code\":-3004"));
    }

    @Test
    public void aStatusSignedWithAnotherKeyIsIllegalNotAPayment() {
        initSdk();
        MrError[] err = new MrError[1];
        MrPayEntity e = new Gson().fromJson(order("S1", 600), MrPayEntity.class);
        PayPresent p = failures(e, err);
        // An answer signed with another key is reported as ILLEGAL_ERROR, and no dialog opens.
        status(p, e, "other_key");
        assertEquals(MrConstants.ILLEGAL_ERROR.getCode(), err[0].getCode());
        assertNull(ShadowDialog.getLatestDialog());
        // The same status 0 answer signed with the app key opens the web pay dialog.
        status(p, e, "mrgame_key_1001");
        assertTrue(ShadowDialog.getLatestDialog() instanceof MrPayWebViewDialog);
    }

    /** The route CommonMrSdk.pay takes, keeping the failure that reaches the game's callback. */
    PayPresent failures(MrPayEntity e, MrError[] err) {
        return new PayPresent(act, e, new MrCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
            }

            @Override
            public void onFail(MrError m) {
                err[0] = m;
            }
        });
    }

    static String order(String id, int amount) {
        return "{\"orderId\":\"" + id + "\",\"productName\":\"钻石\",\"amount\":" + amount + "}";
    }

    WebView pay(String id) {
        bridge.pay(order(id, 600));
        // The status query runs first, so this waits for a web dialog that is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MrPayWebViewDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().findViewById(R.id.mr_pay_webview);
    }

    /** Fetches the pay page as the web view would and hands its result link to the dialog's client. */
    static void finish(WebView w, String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The \A delimiter makes next() return the whole stream as one token.
        String html = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        Matcher m = Pattern.compile("id=\"result\" href=\"([^\"]+)\"").matcher(html);
        assertTrue(html, m.find());
        // The client must claim the result URL by returning true, and it closes the dialog.
        assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, m.group(1)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    static long logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    void status(PayPresent p, MrPayEntity e, String key) {
        // Shaped like SdkServer's answers: data is a JSON string inside the JSON, and sign is the
        // md5 of data plus key, so only the key decides whether the sign check passes.
        final String s = "{\"code\":0,\"msg\":\"ok\",\"data\":\"{\\\"status\\\":0}\",\"sign\":\""
                + RequestData.md5("{\"status\":0}" + key) + "\"}";
        // The anonymous subclass calls handleResponse from its initializer, handing over the
        // answer without any request.
        new PayStatusViewModel(act, p, new PayStatusRequestData(act, e)) {
            {
                handleResponse(s);
            }
        };
    }
}
