/*
 * Robolectric tests of the account flows, driven through the bridge's loginWithUI and logOut,
 * through MrSDK calls, and by clicking and typing in the dialogs, against the local SdkServer.
 * They check which dialogs show or close, errors under fields, toasts, saved preferences, the
 * login token, and the JSON the app passes back to the page. Callbacks made by cb() append to got
 * in arrival order, so a test waits for got to reach a size, then reads items by index. The
 * helpers at the end read MrEditTextView parts by child position and parse the page callback's
 * JSON.
 */
package cn.welraria.mrGames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.callaren.sdk.MrSDK;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrBindDialog;
import com.callaren.sdk.dialog.MrGameBroadcastDialog;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.dialog.MrRealNameDialog;
import com.callaren.sdk.dialog.MrSwitchByPhoneDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.present.realname.RealNamePresent;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mrserver.SdkServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Accounts: the login dialog and its screens, token login, logout, binding, guest, switch by phone, real name, notice. */
public class AccountsTest extends AppTestBase {
    /**
     * P is the phone the tests register; Q is never registered, so the switch test uses it as a
     * phone the server does not know.
     */
    static final String P = "13800138000", Q = "13900139000";
    final MrSDK sdk = new MrSDK();
    /**
     * Filled only by cb(), with successes as their values and failures as MrError, in arrival
     * order. JUnit makes a new instance for each test, so the list starts empty every time.
     */
    final List<Object> got = new ArrayList<>();

    @Before
    public void init() {
        initSdk();
    }

    @Test
    public void loginWithUIRegistersAnAccountAndLogsIn() throws Exception {
        // After registering, the login screen comes back with the new username filled in and the
        // password field empty.
        MrLoginDialog d = register(loginDialog(), "player1", "secret1");
        assertEquals("player1", text(d, R.id.mr_username_et));
        assertEquals("", text(d, R.id.mr_password_et));
        signIn(d, "secret1");
        assertFalse(d.isShowing());
        // Parses the argument of the last script the app ran in the page, which must be the
        // loginWithUIResult call.
        JSONObject r = result("loginWithUIResult");
        assertEquals("success", r.getString("result"));
        JSONObject u = r.getJSONObject("data");
        // A UI login also saves the username, password and uid in preferences and leaves a
        // non-empty token.
        assertEquals("player1", SharedPreferenceUtil.getUsername(act));
        assertEquals("secret1", SharedPreferenceUtil.getPassword(act));
        assertEquals(u.getString("mUid"), SharedPreferenceUtil.getUid(act));
        assertFalse(MrLoginTokenUtil.getToken(act).isEmpty());
    }

    @Test
    public void formMistakesShowUnderTheFieldAndServerErrorsKeepTheDialog() {
        MrLoginDialog d = loginDialog();
        // Empty fields are caught at once: the errors are asserted without waitFor, each under its
        // own field.
        click(d, R.id.mr_confirm_btn);
        assertEquals(str(R.string.r2_err_username_empty), err(d, R.id.mr_username_et));
        assertEquals(str(R.string.r2_err_password_empty), err(d, R.id.mr_password_et));
        click(d, R.id.mr_login_phone_register);
        // On the phone register screen one submit shows three errors together: a four-digit phone,
        // a code never typed and a two-character password.
        type(d, R.id.mr_phone_et, "1234");
        type(d, R.id.mr_password_et, "ab");
        click(d, R.id.mr_confirm_btn);
        assertEquals(str(R.string.r2_err_phone_format), err(d, R.id.mr_phone_et));
        assertEquals(str(R.string.r2_err_code_empty), err(d, R.id.mr_code_et));
        assertEquals(str(R.string.r2_err_password_format), err(d, R.id.mr_password_et));
        click(d, R.id.mr_back);
        click(d, R.id.mr_login_account_register);
        type(d, R.id.mr_username_et, "ab");
        type(d, R.id.mr_password_et, "secret1");
        click(d, R.id.mr_confirm_btn);
        // Unlike the empty-field errors above, the short-username error is waited for rather than
        // asserted right after the click.
        waitFor(() -> str(R.string.r2_err_username_format).equals(err(d, R.id.mr_username_et)));
        type(d, R.id.mr_username_et, "player1");
        // With a valid username the registration goes through, and submit waits for the login
        // screen.
        submit(d);
        type(d, R.id.mr_password_et, "wrong12");
        click(d, R.id.mr_confirm_btn);
        // A wrong password comes back as a toast, not a field error, and the dialog stays open for
        // another try.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("账号或密码错误"));
        assertTrue(d.isShowing());
    }

    @Test
    public void realNameDialogAfterLoginStoresTheNameAndRefusesABadIdCard() {
        signIn(register(loginDialog(), "player1", "secret1"), "secret1");
        // The real name dialog opens by itself after this login, so the test looks it up instead
        // of opening it.
        waitFor(() -> shown(MrRealNameDialog.class) != null);
        MrRealNameDialog r = shown(MrRealNameDialog.class);
        ((EditText) r.findViewById(R.id.mr_real_name_et)).setText("张三");
        EditText id = r.findViewById(R.id.mr_real_name_id_et);
        // A 10-character id is refused with a toast right away, without waiting, and the dialog
        // stays open.
        id.setText("1101051949");
        r.findViewById(R.id.mr_real_name_submit).performClick();
        assertEquals(str(R.string.mr_real_name_id_error), ShadowToast.getTextOfLatestToast());
        assertTrue(r.isShowing());
        // The 18-character id is accepted; the dialog closes only after the submit is answered,
        // hence the wait.
        id.setText("11010519491231002X");
        r.findViewById(R.id.mr_real_name_submit).performClick();
        waitFor(() -> !r.isShowing());
        assertEquals(str(R.string.mr_real_name_success), ShadowToast.getTextOfLatestToast());
        // A second check on a new dialog. The anonymous subclass records each response in got
        // before the normal handling. Here that handling returns the saved id and leaves the
        // dialog hidden.
        MrRealNameDialog again = new MrRealNameDialog(act);
        RealNamePresent p = new RealNamePresent(act) {
            @Override
            protected void onResult(int requestId, ResponseData data, MrError error) {
                got.add(data);
                super.onResult(requestId, data, error);
            }
        };
        p.setDialog(again);
        p.check(3000, SharedPreferenceUtil.getUid(act), "player1");
        waitFor(() -> !got.isEmpty());
        assertEquals("11010519491231002X", ((ResponseData) got.get(0)).getData().optString("idcard"));
        assertFalse(again.isShowing());
    }

    @Test
    public void bindDialogAfterLoginAsksForWhatTheAccountLacks() {
        // A guest login first; its callback becomes the first item in got.
        sdk.loginByGuest(act, cb());
        waitFor(() -> got.size() == 1);
        bridge.loginWithUI("");
        waitFor(() -> shown(MrBindDialog.class) != null);
        // For the guest account the bind dialog also asks for a password; for the registered
        // account below, the password field is gone.
        assertEquals(View.VISIBLE, shown(MrBindDialog.class).findViewById(R.id.mr_password_et).getVisibility());
        bridge.logOut("");
        signIn(register(loginDialog(), "player1", "secret1"), "secret1");
        assertEquals(View.GONE, shown(MrBindDialog.class).findViewById(R.id.mr_password_et).getVisibility());
    }

    @Test
    public void gameNoticeShowsAfterLoginOnlyWhenTheServerHasOne() {
        signIn(register(loginDialog(), "player1", "secret1"), "secret1");
        // The notice is set only after the first login, so that login had none to show. The next
        // loginWithUI logs in with the saved token and should show it.
        SdkServer.set("1001", "notice", "<p>新服开启 #1 100%</p>");
        String t = MrLoginTokenUtil.getToken(act);
        bridge.loginWithUI("");
        // A changed token shows that the second login has finished.
        waitFor(() -> !t.equals(MrLoginTokenUtil.getToken(act)) && shown(MrGameBroadcastDialog.class) != null);
        int n = 0;
        // getShownDialogs keeps every dialog shown during the test, closed or not, so a count of 1
        // means only one notice dialog ever opened.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += d instanceof MrGameBroadcastDialog ? 1 : 0;
        }
        assertEquals(1, n);
        WebView w = shown(MrGameBroadcastDialog.class).findViewById(R.id.mr_broadcast_dialog_webview);
        // The notice HTML reaches the WebView character for character, '#' and '%' included.
        assertEquals("<p>新服开启 #1 100%</p>", shadowOf(w).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void savedTokenLogsInWithoutDialogAndAnUnknownTokenOpensIt() throws Exception {
        MrLoginDialog d = loginDialog();
        signIn(register(d, "player1", "secret1"), "secret1");
        String t = MrLoginTokenUtil.getToken(act);
        bridge.loginWithUI("");
        // The saved token logs in again without help: a new token appears, no login dialog is
        // shown, and the page gets the saved uid.
        waitFor(() -> !t.equals(MrLoginTokenUtil.getToken(act)));
        assertNull(shown(MrLoginDialog.class));
        assertEquals(SharedPreferenceUtil.getUid(act), result("loginWithUIResult").getJSONObject("data").getString("mUid"));
        // After SdkServer.reset the test expects the saved token to be unknown, so loginWithUI
        // falls back to the login dialog.
        SdkServer.reset();
        bridge.loginWithUI("");
        waitFor(() -> shown(MrLoginDialog.class) != null);
    }

    @Test
    public void phoneRegisterCountsTheCodeButtonDownAndLogsInWithThePhone() {
        MrLoginDialog d = loginDialog();
        click(d, R.id.mr_login_phone_register);
        // Taken before phoneForm, which presses this button to ask for a code.
        Button b = btn(d, R.id.mr_code_et);
        phoneForm(d, P, "pass123");
        // phoneForm submitted the form, so the dialog is back on login with the phone as the
        // username.
        assertEquals(P, text(d, R.id.mr_username_et));
        // The countdown runs on the main looper clock. It reads 30s right after the code request
        // and 29s after one idle second. After 30 seconds in all, the label returns and the button
        // is enabled again.
        assertEquals("30s", b.getText().toString());
        assertFalse(b.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("29s", b.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(str(R.string.r2_register_getcode), b.getText().toString());
        assertTrue(b.isEnabled());
        signIn(d, "pass123");
        assertFalse(d.isShowing());
        // Logging in with a phone account opens no bind dialog.
        assertNull(shown(MrBindDialog.class));
    }

    @Test
    public void codeAskedAgainTooSoonOrTypedWrongShowsUnderItsField() {
        MrLoginDialog d = loginDialog();
        click(d, R.id.mr_login_phone_register);
        type(d, R.id.mr_phone_et, P);
        // A code is asked for P here, so asking again from the find password screen right after is
        // refused with an error under the phone field.
        code(d, R.id.mr_code_et, P);
        click(d, R.id.mr_back);
        click(d, R.id.mr_login_find_pwd);
        type(d, R.id.mr_phone_et, P);
        btn(d, R.id.mr_code_et).performClick();
        waitFor(() -> str(R.string.r2_err_code_send_multi).equals(err(d, R.id.mr_phone_et)));
        // Appending 0 to the server's code makes a wrong code, which shows its error under the
        // code field.
        type(d, R.id.mr_code_et, SdkServer.code(P) + "0");
        type(d, R.id.mr_password_et, "pass123");
        click(d, R.id.mr_confirm_btn);
        waitFor(() -> str(R.string.r2_err_code).equals(err(d, R.id.mr_code_et)));
    }

    @Test
    public void findPasswordSetsANewPassword() {
        // Registers P with oldpass1 and leaves the dialog on the login screen.
        MrLoginDialog d = phoneRegister(P, "oldpass1");
        click(d, R.id.mr_login_find_pwd);
        type(d, R.id.mr_phone_et, P);
        // No new code is asked for: the code the server made during registration is typed, and
        // submit waits for the login screen.
        type(d, R.id.mr_code_et, SdkServer.code(P));
        type(d, R.id.mr_password_et, "newpass1");
        submit(d);
        assertEquals(P, text(d, R.id.mr_username_et));
        // The old password no longer works; the new one signs in.
        type(d, R.id.mr_password_et, "oldpass1");
        click(d, R.id.mr_confirm_btn);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("账号或密码错误"));
        signIn(d, "newpass1");
        assertFalse(d.isShowing());
    }

    @Test
    public void logOutClearsTheTokenAndTheLoginScreensKeepTheSavedUsername() throws Exception {
        signIn(register(loginDialog(), "player1", "secret1"), "secret1");
        bridge.logOut("");
        assertEquals("success", result("logOutResult").getString("result"));
        // Logging out leaves an empty token.
        assertEquals("", MrLoginTokenUtil.getToken(act));
        MrLoginDialog d = loginDialog();
        assertEquals("player1", text(d, R.id.mr_username_et));
        // The terms link shows the mr_terms_user string, which matches MrTermsLayout's lookup of
        // mr_terms_ plus the type. Its back button fills in the saved username again.
        click(d, R.id.mr_login_terms);
        assertEquals(str(R.string.mr_terms_user), ((TextView) d.findViewById(R.id.mr_terms_content)).getText().toString());
        click(d, R.id.mr_terms_back);
        assertEquals("player1", text(d, R.id.mr_username_et));
        // The confirm button's label tells the screens apart: r2_register on phone register,
        // r2_confirm on find password. Going back from either keeps the saved username.
        click(d, R.id.mr_login_phone_register);
        assertEquals(str(R.string.r2_register), ((TextView) d.findViewById(R.id.mr_confirm_btn)).getText());
        click(d, R.id.mr_back);
        assertEquals("player1", text(d, R.id.mr_username_et));
        click(d, R.id.mr_login_find_pwd);
        assertEquals(str(R.string.r2_confirm), ((TextView) d.findViewById(R.id.mr_confirm_btn)).getText());
        click(d, R.id.mr_back);
        assertEquals("player1", text(d, R.id.mr_username_et));
    }

    @Test
    public void bindPhoneBindsThePhoneOrReportsCancel() {
        sdk.loginByGuest(act, cb());
        waitFor(() -> got.size() == 1);
        // Binds a phone to the guest. The result keeps the guest's uid, phone and username both
        // become P, and P is saved as the username.
        sdk.bindPhone(act, cb());
        MrBindDialog b = shown(MrBindDialog.class);
        phoneForm(b, P, "pass123");
        waitFor(() -> got.size() == 2);
        ResponseBindData r = (ResponseBindData) got.get(1);
        assertEquals(((ResponseLoginData) got.get(0)).getUid(), r.getUid());
        assertEquals(P, r.getPhone());
        assertEquals(P, r.getUsername());
        assertEquals(P, SharedPreferenceUtil.getUsername(act));
        assertFalse(b.isShowing());
        // A second bind, closed with the back button, reports an MrError with code -3001 as the
        // third item.
        sdk.bindPhone(act, cb());
        click(shown(MrBindDialog.class), R.id.mr_back);
        assertEquals(-3001, ((MrError) got.get(2)).getCode());
    }

    @Test
    public void guestLoginGivesTheSameAccountOnThisDevice() {
        // Two guest logins on the same device give the same non-empty uid.
        sdk.loginByGuest(act, cb());
        waitFor(() -> got.size() == 1);
        sdk.loginByGuest(act, cb());
        waitFor(() -> got.size() == 2);
        String uid = ((ResponseLoginData) got.get(0)).getUid();
        assertFalse(uid.isEmpty());
        assertEquals(uid, ((ResponseLoginData) got.get(1)).getUid());
    }

    @Test
    public void switchUidByPhoneLogsIntoThePhonesAccountAndRefusesAnUnknownPhone() {
        phoneRegister(P, "pass123");
        sdk.switchUidByPhone(act, cb());
        MrSwitchByPhoneDialog s = shown(MrSwitchByPhoneDialog.class);
        // Q is not registered, so the switch is refused with a toast and the dialog stays open.
        type(s, R.id.mr_phone_et, Q);
        code(s, R.id.mr_code_et, Q);
        click(s, R.id.mr_confirm_btn);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("该手机号未注册"));
        assertTrue(s.isShowing());
        type(s, R.id.mr_phone_et, P);
        // P's code from registration is typed directly. The switch then logs in as P and saves the
        // returned token.
        type(s, R.id.mr_code_et, SdkServer.code(P));
        click(s, R.id.mr_confirm_btn);
        waitFor(() -> got.size() == 1);
        ResponseLoginData r = (ResponseLoginData) got.get(0);
        assertEquals(P, r.getUsername());
        assertEquals(r.getToken(), MrLoginTokenUtil.getToken(act));
        assertFalse(s.isShowing());
    }

    <T> MrCallback<T> cb() {
        // Generic, so one helper serves any MrSDK callback type; both outcomes land in got.
        return new MrCallback<T>() {
            @Override
            public void onSuccess(T value) {
                got.add(value);
            }

            @Override
            public void onFail(MrError error) {
                got.add(error);
            }
        };
    }

    /**
     * Opens account register, fills and submits it, and waits for the login screen. It returns the
     * same dialog so calls can chain.
     */
    MrLoginDialog register(MrLoginDialog d, String user, String pwd) {
        click(d, R.id.mr_login_account_register);
        type(d, R.id.mr_username_et, user);
        type(d, R.id.mr_password_et, pwd);
        submit(d);
        return d;
    }

    JSONObject result(String fn) throws Exception {
        String js = lastJs();
        // Example: javascript:CommonMrSdk.loginWithUIResult('{"result":"success"}') yields the
        // text after (' minus the last two characters '), here {"result":"success"}. The script is
        // also the assert message, so a wrong callback shows up in the failure.
        assertTrue(js, js.startsWith("javascript:CommonMrSdk." + fn + "('"));
        return new JSONObject(js.substring(js.indexOf("('") + 2, js.length() - 2));
    }

    String str(int id) {
        return act.getString(id);
    }

    static Button btn(Dialog d, int id) {
        // Index 1 in the field's row is its side button and index 0 its input, as part reads them.
        return (Button) part(d, id, 1);
    }

    static String text(Dialog d, int id) {
        return ((EditText) part(d, id, 0)).getText().toString();
    }
}
