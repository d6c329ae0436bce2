/*
 * Gives a device id, a random UUID made on the first call and kept in the SDK preferences. It also
 * classifies the screen cutout from the system's built-in cutout string. Each notch check reads
 * that string again: types one to three look for a side marker, and type four only needs the
 * string to be non-empty.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import java.util.UUID;

public class DeviceUtil {

    /**
     * 本机标识, 首次使用时生成并保存
     */
    public static String getDeviceId(Context context) {
        String id = SharedPreferenceUtil.get(context, "device");
        // Empty means nothing is stored yet, because the getter defaults to "".
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            SharedPreferenceUtil.prefs(context).edit().putString("device", id).apply();
        }
        return id;
    }

    /**
     * 系统声明的内置刘海 (config_mainBuiltInDisplayCutout), 没有时为 ""
     */
    private static String builtInCutout() {
        // Below API 28 the string is empty, so every notch check is false.
        if (Build.VERSION.SDK_INT < 28) {
            return "";
        }
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
        return id == 0 ? "" : res.getString(id).trim();
    }

    public static boolean isNotchTypeOne() {
        return builtInCutout().contains("@left");
    }

    public static boolean isNotchTypeTwo() {
        return builtInCutout().contains("@right");
    }

    public static boolean isNotchTypeThree() {
        return builtInCutout().contains("@bottom");
    }

    public static boolean isNotchTypeFour() {
        return !builtInCutout().isEmpty();
    }
}
