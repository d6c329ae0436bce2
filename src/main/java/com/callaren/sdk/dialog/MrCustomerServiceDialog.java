/*
 * Shows a customer-service chat page in a WebView inside the dialog, filled in with the current
 * player's details. The constructor reads the uid and username from shared preferences, the game
 * name from string resources, and the server id and role name from the cached role entity. It
 * escapes each value and formats it into an HTML template. The template's script configures the
 * chat widget and opens it once configuration succeeds. The caller's extra string fills the
 * total-pay field, and a close icon dismisses the dialog.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;

import java.util.Formatter;

public class MrCustomerServiceDialog extends MrBaseDialog {

    private Activity mAct;

    public MrCustomerServiceDialog(@NonNull Activity context, int themeResId, String extra) {
        super(context, themeResId);
        mAct = context;

        //获取布局窗口
        setContentView(ResourceUtil.getLayoutIdentifier(mAct, "mr_customer_service_view"));

        ImageView mClose = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_close"));
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        WebView webView = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_contact_us_webview"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        Formatter formatter = new Formatter();
        String uid = SharedPreferenceUtil.getUid(mAct);
        // When the stored username is empty, the page shows the player as "游客" instead.
        String username = SharedPreferenceUtil.getUsername(mAct).equals("") ? "游客" : SharedPreferenceUtil.getUsername(mAct);
        String game_name = ResourceUtil.getStringByName(mAct, "app_name");
        String server_id = "";
        // The server id and role name stay empty when no role entity is cached.
        String role_name = "";

        MrRoleEntity roleEntity = DataCacheHandler.getRoleEntity();
        if (roleEntity != null) {
            server_id = roleEntity.getServerId();
            role_name = roleEntity.getRoleName();
        }

        // The template has eight %s slots, filled in order: uid, name, email, mobile, game name,
        // server id, role name and total pay. Email and mobile always receive empty strings. Any
        // literal percent sign added to this template must be written as %% or the format call
        // will fail.
        String html = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "    <head>\n" +
                "        <meta charset=\"utf-8\">\n" +
                "        <title>Web访客接入</title>\n" +
                "    </head>\n" +
                "    <body>\n" +
                "        <script src=\"/script/YOUR_QIYU_APP_KEY.js\"\n" +
                "            charset=\"utf-8\"></script>\n" +
                "        <script type=\"text/javascript\">\n" +
                "            ysf.on({\n" +
                "                \'onload\': function(){\n" +
                "                    ysf.config({\n" +
                "                       uid:\"%s\",\n" +
                "                       name:\"%s\",\n" +
                "                       email:\"%s\",\n" +
                "                       mobile:\"%s\",\n" +
                "                       data:JSON.stringify([{\"index\":0, \"key\":\"gamename\", \"label\":\"游戏名\", \"value\":\"%s\"},\n" +
                "                           {\"index\":1, \"key\":\"serverid\", \"label\":\"服务器ID\", \"value\":\"%s\"},\n" +
                "                           {\"index\":2, \"key\":\"rolename\", \"label\":\"角色名\", \"value\":\"%s\"},\n" +
                "                           {\"index\":3, \"key\":\"totalpay\", \"label\":\"充值总额\", \"value\":\"%s\"}]),\n" +
                "                       success: function(){\n" +
                "                           ysf.open();\n" +
                "                       },\n" +
                "                       error: function(){\n" +
                "                       }\n" +
                "                   });\n" +
                "                }\n" +
                "            })\n" +
                "        </script>\n" +
                "    </body>\n" +
                "</html>\n";
        formatter.format(html, escapeJs(uid), escapeJs(username), "", "", escapeJs(game_name),
                escapeJs(server_id), escapeJs(role_name), escapeJs(extra));
        // The widget script tag uses a relative path, so it can only load by resolving against the
        // base URL passed here.
        webView.loadDataWithBaseURL("https://qiyukf.com", formatter.toString(), "text/html", "utf-8", null);
    }

    // 转义嵌入脚本字符串中的值，避免破坏页面脚本
    private static String escapeJs(String value) {
        // A null value passes through unchanged, and Formatter prints it as the text "null".
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("<", "\\u003c")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }
}
