/*
 * Checks how the activity starts against SdkServer: the game URL and full screen, page scripts
 * held until the page finishes, escaping of script arguments, the back key's confirm dialog, and
 * the config that init stores.
 */
package cn.welraria.mrGames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.callaren.sdk.handler.DataCacheHandler;

import java.util.Arrays;

import mrserver.SdkServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The app's start: the game page, the bridge, the back key and the SDK's init. */
public class StartTest extends AppTestBase {

    @Test
    public void startLoadsTheGameFullScreenAndQueuesCallsUntilThePageFinished() {
        assertEquals("https://h5.game.example/index.html?gid=1001&channel=mrgame", shadowOf(page).getLastLoadedUrl());
        assertTrue((act.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        bridge.init("{\"appId\":\"1001\",\"appKey\":\"mrgame_key_1001\"}");
        waitFor(() -> DataCacheHandler.isFloatOpen());
        // The init result is ready but the page has not finished, so nothing has been sent yet.
        assertTrue(PageScripts.SCRIPTS.isEmpty());
        pageFinished();
        // Once the page finishes, its initSdk call goes first, then the held init result.
        assertEquals(Arrays.asList("javascript:CommonMrSdk.initSdk('android')",
                "javascript:CommonMrSdk.initResult('{\"result\":\"success\",\"data\":{}}')"), PageScripts.SCRIPTS);
    }

    @Test
    public void pageCallsKeepApostrophesBackslashesAndLineBreaksInTheirString() {
        pageFinished();
        WebViewProxy proxy = ReflectionHelpers.getField(act, "webViewProxy");
        // Inside the single-quoted JS string the apostrophe becomes \', the literal backslash
        // becomes \\, and the real line break becomes \n.
        proxy.callJsFunction("CommonMrSdk.payResult", "{\"msg\":\"it's\\n\"}\n");
        assertEquals("javascript:CommonMrSdk.payResult('{\"msg\":\"it\\'s\\\\n\"}\\n')", lastJs());
    }

    @Test
    public void backKeyAsksBeforeEndingTheGame() {
        act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the dialog, and the game keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        assertFalse(act.isFinishing());
        act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The positive button ends the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> act.isFinishing());
    }

    @Test
    public void initKeepsTheGamesConfig() {
        SdkServer.set("1001", "float_icon", "mr_vip_icon");
        SdkServer.set("1001", "qq_vip", 1);
        SdkServer.set("1001", "login_open", 0);
        initSdk();
        // init/config drops only key, pay_status and notice, so every value set above reaches the
        // cache.
        assertTrue(lastJs().contains("success"));
        assertTrue(DataCacheHandler.isFloatOpen() && DataCacheHandler.isShowUserCenter());
        assertTrue(DataCacheHandler.isGameGiftsEnabled() && DataCacheHandler.isQQVip());
        assertFalse(DataCacheHandler.isLoginOpen());
        assertEquals("mr_vip_icon", DataCacheHandler.getFloatingIconName());
    }

    @Test
    public void initWithAnAppTheServerDoesNotKnowFails() {
        // With the page finished, the result script is sent at once rather than held.
        pageFinished();
        bridge.init("{\"appId\":\"9999\",\"appKey\":\"x\"}");
        waitFor(() -> lastJs().contains("initResult"));
        // SdkServer answers 101 for an app id that has no config.
        assertTrue(lastJs(), lastJs().contains("\"result\":\"fail\",\"data\":{\"code\":101,\"msg\":\"应用不存在\"}"));
    }
}
