/*
 * Logs under one tag: errors are always logged, and debug lines only when debug is on.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class MrLogger {
    private static final String TAG = "MrSDK";
    private static boolean sDebug;

    public static void init(Context context) {
        // Debug follows whether the app is built debuggable; whichever of init and setDebug runs
        // last decides.
        sDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String msg) {
        if (sDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
