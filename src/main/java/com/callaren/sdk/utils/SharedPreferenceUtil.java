/*
 * Keeps the saved account in the private "mr_sdk" preferences file. The device id and login token
 * helpers in this package use the same file through the package-private accessors.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的账号信息. uid 即 userid、openId、memberId
 */
public class SharedPreferenceUtil {

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mr_sdk", Context.MODE_PRIVATE);
    }

    static String get(Context context, String key) {
        // Missing keys read as "".
        return prefs(context).getString(key, "");
    }

    /**
     * All three values go in one edit and one apply, so they are saved together.
     */
    public static void saveAccount(Context context, String username, String password, String uid) {
        prefs(context).edit().putString("username", username).putString("password", password)
                .putString("uid", uid).apply();
    }

    public static String getUsername(Context context) {
        return get(context, "username");
    }

    public static String getPassword(Context context) {
        return get(context, "password");
    }

    public static String getUid(Context context) {
        return get(context, "uid");
    }

    /**
     * The userid, openId and memberId getters all return the same stored uid.
     */
    public static String getUserid(Context context) {
        return getUid(context);
    }

    public static String getOpenId(Context context) {
        return getUid(context);
    }

    public static String getMemberId(Context context) {
        return getUid(context);
    }
}
