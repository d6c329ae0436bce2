/*
 * Stores, reads and clears the login token in the SDK preferences; reading gives "" when no token
 * is stored.
 */
package com.callaren.sdk.utils;

import android.content.Context;

import com.callaren.sdk.entity.response.ResponseLoginData;

public class MrLoginTokenUtil {

    public static String getToken(Context context) {
        return SharedPreferenceUtil.get(context, "token");
    }

    /**
     * 登录成功后保存账号与 token
     */
    public static void saveLogin(Context context, ResponseLoginData data, String password) {
        // The account and the token are written by two separate apply calls, the account first.
        SharedPreferenceUtil.saveAccount(context, data.getUsername(), password, data.getUid());
        SharedPreferenceUtil.prefs(context).edit().putString("token", data.getToken()).apply();
    }

    public static void clearToken(Context context) {
        SharedPreferenceUtil.prefs(context).edit().remove("token").apply();
    }
}
