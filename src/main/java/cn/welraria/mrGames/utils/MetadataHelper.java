/*
 * Returns the MR_H5_GAME_URL meta-data value through the SDK metadata helper.
 */
package cn.welraria.mrGames.utils;

import android.content.Context;

public class MetadataHelper {

    public static String getH5GameUrl(Context context) {
        return com.callaren.sdk.utils.MetadataHelper.getMetaData(context, "MR_H5_GAME_URL");
    }
}
