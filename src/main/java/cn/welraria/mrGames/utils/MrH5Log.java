/*
 * Writes messages to the Android info log under the tag MrH5.
 */
package cn.welraria.mrGames.utils;

import android.util.Log;

public class MrH5Log {

    public static void show(String msg) {
        Log.i("MrH5", msg);
    }
}
