/*
 * Looks up resource ids by name in the app's own package, with one helper per resource type, all
 * through getIdentifier.
 */
package com.callaren.sdk.utils;

import android.content.Context;

/**
 * 按名称查找资源 id
 */
public class ResourceUtil {

    /**
     * getIdentifier returns 0 when no resource of that name and type exists, and these helpers
     * pass that 0 on unchanged.
     */
    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutIdentifier(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getIdIdentifier(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getStringIdentifier(Context context, String name) {
        return get(context, name, "string");
    }

    public static String getStringByName(Context context, String name) {
        // For an unknown name the id is 0, and Context.getString(0) throws
        // Resources.NotFoundException.
        return context.getString(getStringIdentifier(context, name));
    }

    public static int getDimenIdentifier(Context context, String name) {
        return get(context, name, "dimen");
    }

    public static int getStyleIdentifier(Context context, String name) {
        return get(context, name, "style");
    }

    public static int getDrawableIdentifier(Context context, String name) {
        return get(context, name, "drawable");
    }
}
