/*
 * Shared Robolectric setup and helpers for the app tests. Before each test it starts SdkServer
 * once and keeps it in a static field, resets it, and points the app's MR_API_HOST meta-data at
 * its port. It also clears the SDK's static caches and the floating-window flag, then builds
 * MainActivity; after each test the activity is run down to destroy. Tests work through the page's
 * bridge object and the dialogs, using static helpers that click, type and read MrEditTextView
 * parts. They call waitFor wherever an answer comes from another thread.
 */
package cn.welraria.mrGames;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.windowmanager.FloatingWindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import mrserver.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Starts the stand-in server and MainActivity as the app joins them; the page is the bridge's caller. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.PageScripts.class)
public abstract class AppTestBase {
    /** Keeps every script the app runs in a page, in order. */
    @Implements(WebView.class)
    public static class PageScripts extends ShadowWebView {
        /**
         * Static, so it is shared by all tests and cleared in startApp.
         */
        static final List<String> SCRIPTS = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback) {
            SCRIPTS.add(script);
            // The call still reaches the normal shadow, so getLastEvaluatedJavascript, used by
            // lastJs, keeps working.
            super.evaluateJavascript(script, callback);
        }
    }

    static SdkServer server;
    ActivityController<MainActivity> controller;
    MainActivity act;
    WebView page;
    AppJavascriptInterface bridge;

    @Before
    public void startApp() {
        if (server == null) {
            // Created only for the first test; later tests reuse the same server and port.
            server = SdkServer.start(0);
        }
        // Reset at the start of every test, before the app is built against it.
        SdkServer.reset();
        PageScripts.SCRIPTS.clear();
        // Set before buildActivity, so the app built below talks to this server's actual port.
        meta("MR_API_HOST", "http://127.0.0.1:" + server.port());
        // These statics outlive the activity, so they are cleared by hand. Otherwise init data,
        // role, logout callback or gift flags from the previous test would carry into this one.
        DataCacheHandler.setInitEntity(null);
        DataCacheHandler.setConfig(new JSONObject());
        DataCacheHandler.setRoleEntity(null);
        DataCacheHandler.setLogoutCallback(null);
        DataCacheHandler.setHasNewGifts(false);
        DataCacheHandler.setGameGiftsUnread(false);
        FloatingWindowManager.setShown(false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        act = controller.get();
        // The page's WebView sits inside a wrapper view. The bridge is the object registered on it
        // under the name mrsdk, so tests call the same methods the page's script would.
        page = ((com.tencent.smtt.sdk.WebView) act.findViewById(R.id.webview)).getInnerWebView();
        bridge = (AppJavascriptInterface) shadowOf(page).getJavascriptInterface("mrsdk");
    }

    @After
    public void stopApp() {
        // Takes the activity through pause, stop and destroy after every test.
        controller.pause().stop().destroy();
    }

    static void meta(String name, String value) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Writes into the metaData bundle the package shadow hands out; this throws if that bundle
        // is null.
        shadowOf(pm).getInternalMutablePackageInfo("cn.welraria.mrGames").applicationInfo.metaData.putString(name, value);
    }

    /** Runs the main looper until the condition holds: requests answer on their own threads. */
    static void waitFor(Callable<Boolean> condition) {
        try {
            // At most 500 rounds with 10 ms sleeps, about five seconds of waiting plus looper
            // work. Each round first runs the main-thread tasks already posted, then checks.
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // An exception from the condition or the sleep fails the test with it as the cause.
            throw new AssertionError(e);
        }
        // Reached only after all 500 rounds have failed.
        assertTrue("timed out", false);
    }

    String lastJs() {
        String js = shadowOf(page).getLastEvaluatedJavascript();
        // Empty rather than null before any script runs, so callers can use contains and
        // startsWith directly.
        return js == null ? "" : js;
    }

    void pageFinished() {
        // Tells the app's WebViewClient by hand that the last loaded URL finished loading.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
    }

    /** The page finishes loading, then inits the SDK with the stand-in server's app. */
    void initSdk() {
        pageFinished();
        bridge.init("{\"appId\":\"1001\",\"appKey\":\"mrgame_key_1001\",\"debug\":true}");
        // Waits until the app has called the page's initResult.
        waitFor(() -> lastJs().contains("initResult"));
    }

    MrLoginDialog loginDialog() {
        bridge.loginWithUI("");
        // The dialog appears only after the looper runs, so the test waits for it, then returns
        // the newest one still showing.
        waitFor(() -> shown(MrLoginDialog.class) != null);
        return shown(MrLoginDialog.class);
    }

    /** Registers the phone with a code from the server, back on the login screen. */
    MrLoginDialog phoneRegister(String phone, String pwd) {
        MrLoginDialog d = loginDialog();
        click(d, R.id.mr_login_phone_register);
        phoneForm(d, phone, pwd);
        return d;
    }

    /** Phone, code from the server, password, then the confirm button (in the login dialog: back to login). */
    static void phoneForm(Dialog d, String phone, String pwd) {
        type(d, R.id.mr_phone_et, phone);
        code(d, R.id.mr_code_et, phone);
        type(d, R.id.mr_password_et, pwd);
        // The login dialog returns to its login screen after the form, which submit waits for.
        // Other dialogs get a plain click, and the caller waits for its own result.
        if (d instanceof MrLoginDialog) {
            submit(d);
        } else {
            click(d, R.id.mr_confirm_btn);
        }
    }

    static void submit(Dialog d) {
        click(d, R.id.mr_confirm_btn);
        // The terms link exists only on the login screen, so finding it means the form was
        // accepted and the dialog is back on login.
        waitFor(() -> d.findViewById(R.id.mr_login_terms) != null);
    }

    void signIn(Dialog d, String pwd) {
        type(d, R.id.mr_password_et, pwd);
        click(d, R.id.mr_confirm_btn);
        // Waits for the login result call to the page, whether it reports success or failure.
        waitFor(() -> lastJs().contains("loginWithUIResult"));
    }

    static <T extends Dialog> T shown(Class<T> c) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        // Checks newest first and only dialogs still showing, because getShownDialogs keeps every
        // dialog ever shown, closed ones included.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (c.isInstance(all.get(i)) && all.get(i).isShowing()) {
                return c.cast(all.get(i));
            }
        }
        return null;
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    /** An MrEditTextView's input (0) or button (1). */
    static View part(Dialog d, int id, int i) {
        // The widget's child 0 is the row that holds both the input and the button.
        return ((ViewGroup) ((ViewGroup) d.findViewById(id)).getChildAt(0)).getChildAt(i);
    }

    static void type(Dialog d, int id, String s) {
        ((EditText) part(d, id, 0)).setText(s);
    }

    static String err(Dialog d, int id) {
        // The widget's child 1 is the error line; its text is empty when display set no error.
        return ((TextView) ((ViewGroup) d.findViewById(id)).getChildAt(1)).getText().toString();
    }

    /** Asks for a code with the field's button, then types the code the server made. */
    static void code(Dialog d, int id, String phone) {
        View b = part(d, id, 1);
        b.performClick();
        // Both must hold before typing: the server has made the code, and the disabled button
        // shows the countdown has begun.
        waitFor(() -> SdkServer.code(phone) != null && !b.isEnabled());
        type(d, id, SdkServer.code(phone));
    }
}
