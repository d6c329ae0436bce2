/*
 * Restores the saved uid from preferences into DataCacheHandler, so the user id is available from
 * startup.
 */
package com.callaren.sdk.handler;

import android.content.Context;

import com.callaren.sdk.utils.SharedPreferenceUtil;

public class InitHandler {

    public static void init(Context context) {
        DataCacheHandler.setUserid(SharedPreferenceUtil.getUid(context));
    }
}
