/*
 * Hosts the game page full screen. onCreate requests runtime permissions, initializes the ad
 * statistics SDK, inflates the layout and loads the page URL from app metadata through a
 * WebViewProxy. Every lifecycle callback is forwarded to the CommonMrSdk singleton. onResume and
 * onPause also resume and pause the WebView and hold a full wake lock while the activity is in
 * front. Immersive flags are reapplied on resume, on focus gain and on every system bar visibility
 * change, and the back key is taken over for an exit prompt.
 */
package cn.welraria.mrGames;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;

import cn.welraria.mrGames.utils.MetadataHelper;
import cn.welraria.mrGames.utils.MrH5Log;

import com.callaren.common.CommonMrSdk;
import com.callaren.common.plugin.adstatistics.CommonMrAdSdk;
import com.callaren.sdk.utils.MrAppUtil;
import com.tencent.smtt.sdk.WebView;

public class MainActivity extends Activity {
    private WebViewProxy webViewProxy;
    /**
     * Flags for API 19 and up: lay out behind the bars, hide the status and navigation bars, and
     * use IMMERSIVE_STICKY so bars swiped into view hide again by themselves. IMMERSIVE_STICKY
     * exists only from KITKAT, hence the separate uiFlag14.
     */
    final int uiFlag19 =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    /**
     * Fallback for API 14 to 18, which can only hide the navigation bar. The bar comes back on the
     * next touch, so the visibility listener set in onResume hides it again.
     */
    final private int uiFlag14 = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The request is asynchronous, so the rest of onCreate runs at once without waiting for
        // the user's answer.
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION
                },
                1000);

        CommonMrAdSdk.getInstance().init(this);

        initView();

        // The wake lock is only created here; it is taken in onResume and released in onPause.
        // FULL_WAKE_LOCK keeps the screen on. The lock is reference counted by default, so each
        // acquire must be matched by exactly one release.
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
    }

    private void initView() {
        setContentView(R.layout.activity_main);

        WebView webView = findViewById(R.id.webview);
        webViewProxy = new WebViewProxy(this, webView);

        // The metadata URL uses '@' where '&' is meant. For example, "game.html?a=1@b=2" becomes
        // "game.html?a=1&b=2" before loading.
        String h5Url = MetadataHelper.getH5GameUrl(this).replace('@', '&');
        MrH5Log.show(h5Url);
        webViewProxy.load(h5Url);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        CommonMrSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonMrSdk.getInstance().onResume(this);
        // Paired with release() in onPause. onResume and onPause alternate, so the lock count
        // stays balanced.
        wakeLock.acquire();
        if (webViewProxy != null) {
            webViewProxy.getWebView().onResume();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(uiFlag19);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().getDecorView().setSystemUiVisibility(uiFlag14);
        }

        // Each resume installs a new listener, replacing the previous one. It reapplies the flags
        // whenever the system changes bar visibility.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getWindow().getDecorView().setSystemUiVisibility(uiFlag19);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    getWindow().getDecorView().setSystemUiVisibility(uiFlag14);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonMrSdk.getInstance().onPause(this);
        wakeLock.release();
        if (webViewProxy != null) {
            webViewProxy.getWebView().onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        CommonMrSdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonMrSdk.getInstance().onDestroy(this);
        if (webViewProxy != null) {
            // Releases the WebView together with the activity.
            webViewProxy.getWebView().destroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Intents delivered to the running instance go only to the SDK. setIntent is not called,
        // so getIntent() keeps returning the earlier intent.
        CommonMrSdk.getInstance().handleIntent(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every activity result to the SDK, whatever its request code.
        CommonMrSdk.getInstance().onActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed by returning true. The SDK's own exit dialog is used when it has
        // one; otherwise a local confirm dialog appears, and its positive button calls
        // MrAppUtil.exitGameProcess.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (CommonMrSdk.getInstance().hasExitGameDialog(this)) {
                CommonMrSdk.getInstance().showExitGameDialog(this);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确认退出游戏吗？");
                builder.setTitle("提示");
                builder.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                MrAppUtil.exitGameProcess(MainActivity.this);
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example after the exit dialog closes, can leave bars visible, so
        // the flags are set again.
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(uiFlag19);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                getWindow().getDecorView().setSystemUiVisibility(uiFlag14);
            }
        }
    }

    /**
     * Declared here but assigned in onCreate, which runs before onResume and onPause use them.
     */
    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;


}
