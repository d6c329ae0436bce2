/*
 * Forwards the given activity to YsdkPay.prepare.
 */
package com.callaren.sdk.utils;

import android.app.Activity;

import com.tencent.ysdk.YsdkPay;

public class YsdkUtil {

    public static void prepare(Activity activity) {
        YsdkPay.prepare(activity);
    }
}
