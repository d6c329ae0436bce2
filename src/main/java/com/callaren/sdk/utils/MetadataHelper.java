/*
 * Reads values from the app's manifest meta-data by key and returns them as strings.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取 AndroidManifest.xml 中的 meta-data
 */
public class MetadataHelper {

    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A manifest without any meta-data has a null bundle, and that case and a missing key
            // both end as "". Non-string values come back through toString, so an integer 1
            // becomes "1".
            Object value = info.metaData == null ? null : info.metaData.get(name);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getMrPlatform(Context context) {
        return getMetaData(context, "MR_PLATFORM");
    }

    public static String getMrShowCustomerService(Context context) {
        return getMetaData(context, "MR_SHOW_CUSTOMER_SERVICE");
    }
}
