/*
 * Ends the app by finishing the given activity and then killing the current process.
 */
package com.callaren.sdk.utils;

import android.app.Activity;
import android.os.Process;

public class MrAppUtil {

    public static void exitGameProcess(Activity activity) {
        activity.finish();
        Process.killProcess(Process.myPid());
    }
}
