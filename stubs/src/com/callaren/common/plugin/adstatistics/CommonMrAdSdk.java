// Stand-in for an ad-statistics plugin: it reports nothing and only says so.
package com.callaren.common.plugin.adstatistics;

import android.app.Activity;
import android.util.Log;

public class CommonMrAdSdk {
    private static final CommonMrAdSdk INSTANCE = new CommonMrAdSdk();

    public static CommonMrAdSdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        Log.i("CommonMrAdSdk", "stand-in, reports nothing");
    }
}
