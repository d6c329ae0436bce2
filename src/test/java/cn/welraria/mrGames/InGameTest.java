/*
 * Runs the SDK inside the test activity against SdkServer and checks what a player meets in game:
 * role reports, the floating icon and its menu, the user center panels, gift codes, customer
 * service and VIP. SdkServer's static config is set before initSdk(), whose init/config request is
 * how the SDK reads it. guest() and login() provide the account. menu() reports ROLE and taps the
 * icon, and open() clicks one menu button and returns the dialog that appears. Floating views are
 * not in the activity's layout, so wins() and small() count and find them among the views that
 * Robolectric's window manager recorded.
 */
package cn.welraria.mrGames;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.callaren.sdk.MrSDK;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.CdkInfo;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.floatingwindow.FloatingWindowBigView;
import com.callaren.sdk.view.floatingwindow.FloatingWindowSmallView;
import com.callaren.sdk.windowmanager.FloatingWindowManager;

import java.time.Duration;
import java.util.List;

import mrserver.SdkServer;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** In game: role reports, the floating window, user center, gift codes, customer service and VIP. */
public class InGameTest extends AppTestBase {
    /**
     * Role JSON for every report. menu() sends it again each time the menu opens, which is how
     * "s1" and the role name reach the customer service page.
     */
    static final String ROLE = "{\"serverId\":\"s1\",\"roleId\":\"r9\",\"roleName\":\"阿狸\",\"roleLevel\":\"7\"}";
    /**
     * Phone registered by login() and used for binding. SdkServer keeps the last code sent to it,
     * and SdkServer.code(PHONE) reads that code back.
     */
    static final String PHONE = "13800138000";

    @Test
    public void roleReportsReachTheServerAndTheDbAndShowTheWindow() {
        initSdk();
        String uid = guest();
        // A create report and a login report are sent, so two success log lines and two mr_role
        // rows are expected, in that order.
        bridge.sendRoleCreateData(ROLE);
        bridge.sendRoleLoginData(ROLE);
        // The reports are answered asynchronously. Counting the success lines waits for both
        // answers before the database is read.
        waitFor(() -> ShadowLog.getLogsForTag("MrSDK").stream().filter(l -> l.msg.equals("role report success")).count() == 2);
        // Reads the SDK's own SQLite file directly. The concatenated column lets one string
        // compare check five fields of a row, and _id order follows the order of the reports.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(act.getDatabasePath("mr_user_info.db").getPath(), null, 0);
             Cursor c = db.rawQuery("SELECT type||','||server_id||','||role_id||','||role_name||','||role_level, userid"
                     + " FROM mr_role ORDER BY _id", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("create,s1,r9,阿狸,7", c.getString(0));
            // The row's userid must be the guest uid that logged in before the reports.
            assertEquals(uid, c.getString(1));
            assertTrue(c.moveToNext());
            assertEquals("login,s1,r9,阿狸,7", c.getString(0));
        }
        // Only one icon view is expected after two reports, so the second report must not add
        // another window.
        assertEquals(1, wins(FloatingWindowSmallView.class));
        assertTrue(FloatingWindowManager.isShown());
    }

    @Test
    public void noFloatingWindowWhenTheConfigSwitchesItOff() {
        // Set before initSdk(), since the SDK only learns this value from init/config.
        SdkServer.set("1001", "float_open", 0);
        initSdk();
        bridge.sendRoleCreateData(ROLE);
        new MrSDK().showFloatingWindow(act);
        // Runs everything posted to the main looper first, so the zero count below cannot pass
        // just because an add was still pending.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, wins(FloatingWindowSmallView.class));
        assertTrue(FloatingWindowManager.isShown());
    }

    @Test
    public void showFloatingWindowShowsTheIconByHand() {
        initSdk();
        // No role is reported here, so the explicit call alone must add the icon.
        new MrSDK().showFloatingWindow(act);
        assertNotNull(small());
    }

    @Test
    public void tapOpensTheMenuAndItsBackBringsTheIconBack() {
        initSdk();
        FloatingWindowBigView big = menu();
        assertNotNull(big);
        // The menu replaces the icon rather than showing next to it.
        assertEquals(0, wins(FloatingWindowSmallView.class));
        // The menu's back view closes the menu and puts the icon back.
        big.findViewById(R.id.floating_big_vip_back).performClick();
        assertEquals(0, wins(FloatingWindowBigView.class));
        assertEquals(1, wins(FloatingWindowSmallView.class));
    }

    @Test
    public void dragIsHeldInTheSafeAreaAndSlidesToTheNearerSide() {
        initSdk();
        new MrSDK().showFloatingWindow(act);
        FloatingWindowSmallView s = small();
        Rect safe = s.getWindowSafeArea();
        int w = FloatingWindowSmallView.viewWidth;
        // Dropped far above the top and near the left edge. y is held at safe.top, and the icon
        // slides left until a third of it is past safe.left: x = safe.left - w / 3.
        drag(s, 50, -500);
        assertEquals(safe.top, s.getParams().y);
        assertEquals(safe.left - w / 3, s.getParams().x);
        // Dropped near the right edge at y 100. The expected y of 90 is the move's 100 less the 10
        // where drag() puts the touch down. x = safe.right - w * 2 / 3 leaves a third of the icon
        // past safe.right.
        drag(s, safe.right - 20, 100);
        assertEquals(90, s.getParams().y);
        assertEquals(safe.right - w * 2 / 3, s.getParams().x);
    }

    @Test
    public void menuButtonsFollowTheConfigAndTheManifest() {
        initSdk();
        FloatingWindowBigView big = menu();
        // One digit per button, in the order VIP, user center, customer service, gifts. With the
        // default SdkServer config only the VIP button is hidden.
        assertEquals("0111", visible(big, R.id.floating_big_vip_open, R.id.floating_big_user_center,
                R.id.floating_big_customer_service, R.id.floating_big_game_gifts));
        // Closes the menu so that the later menu() call finds the icon to tap.
        big.findViewById(R.id.floating_big_vip_back).performClick();
        SdkServer.set("1001", "qq_vip", 1);
        SdkServer.set("1001", "gifts", 0);
        SdkServer.set("1001", "user_center", 0);
        meta("MR_SHOW_CUSTOMER_SERVICE", "true");
        // A second init makes the SDK fetch the changed SdkServer config.
        bridge.init("{\"appId\":\"1001\",\"appKey\":\"mrgame_key_1001\",\"debug\":true}");
        // user_center turning off in the cache shows the new config has arrived before the menu is
        // opened again.
        waitFor(() -> !DataCacheHandler.isShowUserCenter());
        assertEquals("0000", visible(menu(), R.id.floating_big_vip_open, R.id.floating_big_user_center,
                R.id.floating_big_customer_service, R.id.floating_big_game_gifts));
    }

    @Test
    public void newGiftsOnTheServerShowTheNewGiftIcon() {
        initSdk();
        // gift/list needs a uid. SdkServer reports new_gifts 1 for any uid that has not called
        // gift/read yet.
        guest();
        bridge.sendRoleCreateData(ROLE);
        FloatingWindowSmallView s = small();
        waitFor(() -> s.findViewById(R.id.floating_new_gift).getVisibility() == View.VISIBLE);
        // qq_vip is still at its default 0 here.
        assertEquals(View.GONE, s.findViewById(R.id.floating_small_vip).getVisibility());
    }

    @Test
    public void pauseTakesTheWindowAwayAndResumeBringsItBack() {
        initSdk();
        menu();
        controller.pause();
        // Pausing must remove the open menu as well as any icon.
        assertEquals(0, wins(FloatingWindowSmallView.class) + wins(FloatingWindowBigView.class));
        controller.resume();
        // Resume brings back only the icon, not the menu that was open before the pause.
        assertEquals(1, wins(FloatingWindowSmallView.class));
    }

    @Test
    public void aPanelFromTheMenuBringsTheIconBackWhenClosed() {
        initSdk();
        Dialog d = open(R.id.floating_big_user_center);
        // While a panel is open, neither floating view is attached.
        assertEquals(0, wins(FloatingWindowSmallView.class) + wins(FloatingWindowBigView.class));
        click(d, R.id.user_center_close);
        assertNotNull(small());
    }

    @Test
    public void userCenterShowsTheServersDetailOfTheAccount() {
        login();
        Dialog d = open(R.id.floating_big_user_center);
        // The name arrives in a server answer after the dialog opens, so the test waits for it.
        waitFor(() -> text(d, R.id.user_center_username).equals(PHONE));
        assertEquals(SharedPreferenceUtil.getUid(act), text(d, R.id.user_center_userId));
        assertEquals("1.0", text(d, R.id.user_center_versionCode));
    }

    @Test
    public void userCenterNamesAGuestAndShowsItemsByPlatformAndConfig() {
        SdkServer.set("1001", "login_open", 0);
        initSdk();
        String uid = guest();
        Dialog d = open(R.id.floating_big_user_center);
        assertEquals("游客", text(d, R.id.user_center_username));
        assertEquals(uid, text(d, R.id.user_center_userId));
        // Digits follow items(): account info, password, account safety and real name are shown;
        // gifts and bind phone are hidden.
        assertEquals("111100", items(d));
        click(d, R.id.user_center_close);
        // The platform changes after the first dialog closed, and the next opening already follows
        // it. So the items are chosen each time the user center opens.
        meta("MR_PLATFORM", "tencent");
        assertEquals("000001", items(open(R.id.floating_big_user_center)));
    }

    @Test
    public void modifyPasswordSendsACodeToTheBoundPhoneAndChangesIt() {
        login();
        Dialog d = open(R.id.floating_big_user_center);
        waitFor(() -> text(d, R.id.user_center_username).equals(PHONE));
        click(d, R.id.user_center_modify_password_item);
        // The password screen fills in the bound phone instead of asking for one.
        assertEquals(PHONE, text(d, R.id.mr_phone_tv));
        // Asks for a new code to the bound phone. login() sent one to the same phone moments
        // before.
        part(d, R.id.mr_code_et, 1).performClick();
        // the server's 30 s window runs on real time: the code sent at register still holds
        waitFor(() -> "121 : 验证码发送过于频繁".equals(ShadowToast.getTextOfLatestToast()));
        type(d, R.id.mr_code_et, SdkServer.code(PHONE));
        type(d, R.id.mr_password_et, "newpass1");
        click(d, R.id.mr_confirm_btn);
        waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // After success the dialog is back on the user center's main view.
        assertNotNull(d.findViewById(R.id.user_center_username));
        bridge.logOut("");
        // Signing in with the new password proves that user/reset_password stored it.
        signIn(loginDialog(), "newpass1");
        bridge.logOut("");
        // A second phone account becomes the current user while dialog d stays open.
        signIn(phoneRegister("13900139000", "pass123"), "pass123");
        click(d, R.id.user_center_modify_password_item);
        click(d, R.id.mr_back);
        // Going back from the password screen refreshes the user center, which then names the new
        // account.
        waitFor(() -> text(d, R.id.user_center_username).equals("13900139000"));
        click(d, R.id.user_center_modify_password_item);
        // The phone comes from the current account, not from the first one.
        assertEquals("13900139000", text(d, R.id.mr_phone_tv));
    }

    @Test
    public void accountSafetyBindsAPhoneAndLogsInAgain() {
        initSdk();
        guest();
        // Token before binding, to show below that the bind leads to a fresh login.
        String token = MrLoginTokenUtil.getToken(act);
        Dialog d = open(R.id.floating_big_user_center);
        // A guest has no phone, so this item only toasts a request to bind one.
        click(d, R.id.user_center_modify_password_item);
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
        click(d, R.id.user_center_account_safe_item);
        type(d, R.id.r2_bind_phone_et, PHONE);
        code(d, R.id.r2_bind_code_et, PHONE);
        type(d, R.id.r2_bind_pwd_et, "pass123");
        // A password is sent along. Because the guest's username is empty, SdkServer's user/bind
        // also makes the phone its username.
        click(d, R.id.bind_confirm_btn);
        waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // SdkServer's login issues a new random token on each call. A changed token shows the SDK
        // logged in again after binding.
        waitFor(() -> !MrLoginTokenUtil.getToken(act).equals(token));
        assertEquals(PHONE, SharedPreferenceUtil.getUsername(act));
        click(d, R.id.user_center_bind_back);
        waitFor(() -> text(d, R.id.user_center_username).equals(PHONE));
        click(d, R.id.user_center_account_safe_item);
        // Once a phone is bound, this item only toasts that one is bound.
        assertEquals("已绑定手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindLayoutShowsTheServersErrorsAtTheirFields() {
        // Registering PHONE sends it a code inside SdkServer's 30 s gap, and it makes PHONE belong
        // to an account other than the guest below.
        login();
        bridge.logOut("");
        guest();
        Dialog d = open(R.id.floating_big_user_center);
        click(d, R.id.user_center_account_safe_item);
        type(d, R.id.r2_bind_phone_et, PHONE);
        // A second code request inside the gap fails with 121. The bind layout shows its own text
        // for this under the phone field.
        part(d, R.id.r2_bind_code_et, 1).performClick();
        waitFor(() -> err(d, R.id.r2_bind_phone_et).equals("验证码发送过于频繁，请稍后再试"));
        type(d, R.id.r2_bind_phone_et, "13900139000");
        code(d, R.id.r2_bind_code_et, "13900139000");
        // Overwrites the code with a wrong one, so checkCode fails with 1001 and the error is
        // shown at the code field.
        type(d, R.id.r2_bind_code_et, "1");
        type(d, R.id.r2_bind_pwd_et, "pass123");
        click(d, R.id.bind_confirm_btn);
        waitFor(() -> err(d, R.id.r2_bind_code_et).equals("验证码错误"));
        type(d, R.id.r2_bind_phone_et, PHONE);
        // This code passes checkCode, but PHONE is bound to the registered account, so the answer
        // is 113 at the phone field.
        type(d, R.id.r2_bind_code_et, SdkServer.code(PHONE));
        click(d, R.id.bind_confirm_btn);
        waitFor(() -> err(d, R.id.r2_bind_phone_et).equals("该手机号已绑定其他账号"));
        // Points the SDK at port 1 so the request fails to connect. That failure is toasted rather
        // than shown at a field.
        meta("MR_API_HOST", "http://127.0.0.1:1");
        click(d, R.id.bind_confirm_btn);
        waitFor(() -> "网络错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        meta("MR_API_HOST", "http://127.0.0.1:" + server.port());
        // After logout the bind no longer matches a logged-in token, and SdkServer's 106 is
        // toasted with its code.
        bridge.logOut("");
        click(d, R.id.bind_confirm_btn);
        waitFor(() -> "106 : 登录已失效".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void realNameSubmitsThenShowsTheVerifiedScreen() {
        initSdk();
        guest();
        Dialog d = open(R.id.floating_big_user_center);
        click(d, R.id.user_center_real_name_item);
        // The form appears once realname/query says the guest has no record.
        waitFor(() -> d.findViewById(R.id.mr_real_name_et) != null);
        ((EditText) d.findViewById(R.id.mr_real_name_et)).setText("张三");
        ((EditText) d.findViewById(R.id.mr_real_name_id_et)).setText("11010519491231002X");
        // SdkServer trims the name, upper-cases the id and checks its check digit. An id that
        // fails gets 108, and the verified screen never shows.
        click(d, R.id.mr_real_name_submit);
        waitFor(() -> d.findViewById(R.id.user_center_real_name_tv) != null);
        assertEquals("张三", text(d, R.id.user_center_real_name_tv));
        assertEquals("11010519491231002X", text(d, R.id.user_center_id_card_tv));
        click(d, R.id.user_center_real_name_success_back);
        // Opened again, the item goes straight to the verified screen, because realname/query now
        // returns the stored pair.
        click(d, R.id.user_center_real_name_item);
        waitFor(() -> d.findViewById(R.id.user_center_real_name_tv) != null);
    }

    @Test
    public void bindPhoneItemBindsAndThenShowsThePhone() {
        // Both values are set before init. This is the setting in which the user center shows its
        // bind phone item.
        meta("MR_PLATFORM", "tencent");
        SdkServer.set("1001", "login_open", 0);
        initSdk();
        guest();
        Dialog d = open(R.id.floating_big_user_center);
        click(d, R.id.user_center_bind_phone_item);
        waitFor(() -> d.findViewById(R.id.mr_phone_et) != null);
        type(d, R.id.mr_phone_et, PHONE);
        code(d, R.id.mr_code_et, PHONE);
        // No password is sent, so user/bind only records the phone.
        click(d, R.id.mr_confirm_btn);
        waitFor(() -> d.findViewById(R.id.user_center_bind_phone_tv) != null);
        assertEquals(PHONE, text(d, R.id.user_center_bind_phone_tv));
        click(d, R.id.user_center_bind_phone_success_back);
        // The bound screen now opens directly, since user/bound_phone returns the phone.
        click(d, R.id.user_center_bind_phone_item);
        waitFor(() -> d.findViewById(R.id.user_center_bind_phone_tv) != null);
    }

    @Test
    public void logoutShowsTheAccountAndCallsTheGamesListener() {
        login();
        // The logout result reaches the page later as a registerLogoutResult script, which
        // lastJs() reads.
        bridge.registerLogout("");
        Dialog d = open(R.id.floating_big_user_center);
        click(d, R.id.user_center_logout_item);
        assertEquals(PHONE, text(d, R.id.user_center_cur_account));
        click(d, R.id.user_center_logout_btn);
        waitFor(() -> lastJs().contains("registerLogoutResult('{\"result\":\"success\""));
        // Logging out also closes the user center.
        assertFalse(d.isShowing());
    }

    @Test
    public void giftsReadFirstThenListOpenCopyAndGoBack() {
        initSdk();
        guest();
        bridge.sendRoleCreateData(ROLE);
        waitFor(() -> small().findViewById(R.id.floating_new_gift).getVisibility() == View.VISIBLE);
        Dialog d = open(R.id.floating_big_game_gifts);
        ListView lv = d.findViewById(R.id.mr_cdk_list_lv);
        // SdkServer makes three gifts per uid; the second is already taken.
        waitFor(() -> lv.getAdapter().getCount() == 3);
        // Opening the list clears the unread state.
        assertFalse(DataCacheHandler.isGameGiftsUnread());
        // Row 0 is gift 1, because untaken gifts come first.
        lv.performItemClick(null, 0, 0);
        assertEquals("礼包1", text(d, R.id.mr_cdk_detail_title_tv));
        String cdk = text(d, R.id.mr_cdk_detail_cdk);
        click(d, R.id.mr_cdk_detail_copy_tv);
        ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(cdk, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("激活码复制成功", ShadowToast.getTextOfLatestToast());
        click(d, R.id.mr_user_center_cdk_detail_back);
        waitFor(() -> lv.getAdapter().getCount() == 3);
        click(d, R.id.mr_cdk_list_close);
        // The new-gift flag clears after the list closes, so the test waits for it.
        waitFor(() -> !DataCacheHandler.hasNewGifts());
        ListView again = open(R.id.floating_big_game_gifts).findViewById(R.id.mr_cdk_list_lv);
        // Only gift/take changes a status on SdkServer. Gift 1 is now taken, so gift 3 is the only
        // untaken gift and comes first.
        waitFor(() -> names(again).equals("礼包3 礼包2 礼包1 "));
    }

    @Test
    public void giftListPutsNotTakenCodesFirstAndAFailedListSaysSo() {
        initSdk();
        guest();
        Dialog d = open(R.id.floating_big_game_gifts);
        ListView lv = d.findViewById(R.id.mr_cdk_list_lv);
        // Gifts 1 and 3 are untaken and 2 is taken, so the untaken ones lead.
        waitFor(() -> names(lv).equals("礼包1 礼包3 礼包2 "));
        click(d, R.id.mr_cdk_list_close);
        // The next list request cannot connect, and a failure toast appears instead of a list.
        meta("MR_API_HOST", "http://127.0.0.1:1");
        open(R.id.floating_big_game_gifts);
        waitFor(() -> "请求礼包数据失败！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void customerServicePageCarriesThePlayerAndTheRole() {
        initSdk();
        String uid = guest();
        Dialog d = open(R.id.floating_big_customer_service);
        // The page is HTML loaded with a base URL, so its text is read from the shadow's last
        // loadDataWithBaseURL call.
        String html = shadowOf((android.webkit.WebView) d.findViewById(R.id.mr_contact_us_webview))
                .getLastLoadDataWithBaseURL().data;
        // "s1" and the role name come from ROLE, reported by menu() inside open(). The piece that
        // is missing is the assertion's message.
        for (String s : new String[]{"uid:\"" + uid + "\"", "name:\"游客\"", "\"mrGames\"", "\"s1\"", "\"阿狸\""}) {
            assertTrue(s, html.contains(s));
        }
    }

    @Test
    public void vipOpensThePageTheServerGives() {
        SdkServer.set("1001", "qq_vip", 1);
        initSdk();
        String uid = guest();
        View vip = menu().findViewById(R.id.floating_big_vip_open);
        assertEquals(View.VISIBLE, vip.getVisibility());
        vip.performClick();
        // A one-slot array lets the lambda keep the intent it found, since a lambda cannot assign
        // a local.
        Intent[] i = {null};
        // getNextStartedActivity takes intents off the queue one at a time, so other started
        // activities are skipped until a VIEW intent appears.
        waitFor(() -> (i[0] = shadowOf(act).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(i[0].getAction()));
        // This is the URL that SdkServer's vip/open returns, ending with the guest's uid.
        assertTrue(i[0].getDataString(), i[0].getDataString().endsWith("/sdk/?ct=vip&ac=page&uid=" + uid));
    }

    private String guest() {
        // The callbacks are left empty, and completion is seen through the stored token instead.
        // SdkServer gives one uid per device, so repeated calls return the same uid.
        new MrSDK().loginByGuest(act, new MrCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(ResponseLoginData d) {
            }

            @Override
            public void onFail(MrError e) {
            }
        });
        waitFor(() -> !MrLoginTokenUtil.getToken(act).isEmpty());
        return SharedPreferenceUtil.getUid(act);
    }

    /** Registers PHONE in the login dialog, then logs in with it. */
    private void login() {
        initSdk();
        signIn(phoneRegister(PHONE, "pass123"), "pass123");
    }

    private List<View> views() {
        return ((ShadowWindowManagerImpl) Shadow.extract(act.getWindowManager())).getViews();
    }

    private int wins(Class<?> c) {
        return (int) views().stream().filter(c::isInstance).count();
    }

    private FloatingWindowSmallView small() {
        // Waits for exactly one icon before picking it.
        waitFor(() -> wins(FloatingWindowSmallView.class) == 1);
        return (FloatingWindowSmallView) views().stream().filter(v -> v instanceof FloatingWindowSmallView).findFirst().get();
    }

    /** Reports the role (the window shows) and taps the icon. */
    private FloatingWindowBigView menu() {
        // Reporting first makes the icon appear even if no report was sent before.
        bridge.sendRoleLoginData(ROLE);
        View s = small();
        // A down and an up at the same point, with no move between them, is the tap that opens the
        // menu.
        s.onTouchEvent(MotionEvent.obtain(0, 0, ACTION_DOWN, 5, 5, 0));
        s.onTouchEvent(MotionEvent.obtain(0, 0, ACTION_UP, 5, 5, 0));
        // get() throws NoSuchElementException if the tap attached no menu view.
        return (FloatingWindowBigView) views().stream().filter(v -> v instanceof FloatingWindowBigView).findFirst().get();
    }

    private Dialog open(int button) {
        menu().findViewById(button).performClick();
        // Expects the button to show its dialog right away, and returns the latest dialog
        // Robolectric recorded.
        return ShadowDialog.getLatestDialog();
    }

    private static void drag(View s, float x, float y) {
        // The touch goes down at (10,10). The move and the up carry the drop point.
        s.onTouchEvent(MotionEvent.obtain(0, 0, ACTION_DOWN, 10, 10, 0));
        s.onTouchEvent(MotionEvent.obtain(0, 0, ACTION_MOVE, x, y, 0));
        s.onTouchEvent(MotionEvent.obtain(0, 0, ACTION_UP, x, y, 0));
        // Advances the main looper clock one second, so a timed slide to the side finishes before
        // positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String visible(View v, int... ids) {
        String s = "";
        for (int id : ids) {
            // 1 for VISIBLE, 0 for INVISIBLE or GONE, in the order of ids. An id not found throws
            // a NullPointerException.
            s += v.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return s;
    }

    private static String items(Dialog d) {
        // The dialog's decor view is searched, since visible() takes a View.
        return visible(d.getWindow().getDecorView(), R.id.user_center_account_info_item, R.id.user_center_modify_password_item,
                R.id.user_center_account_safe_item, R.id.user_center_real_name_item, R.id.user_center_gift_item,
                R.id.user_center_bind_phone_item);
    }

    private static String names(ListView lv) {
        String s = "";
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each name is followed by a space, so three gifts read like "礼包1 礼包3 礼包2 ", with a
            // trailing space.
            s += ((CdkInfo) lv.getAdapter().getItem(i)).getName() + " ";
        }
        return s;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
