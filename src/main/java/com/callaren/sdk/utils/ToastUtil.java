/*
 * Shows short toasts on the application context, either from a string resource looked up by name
 * or from raw text.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, String stringName) {
        showRawMsg(context, ResourceUtil.getStringByName(context, stringName));
    }

    public static void showRawMsg(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
