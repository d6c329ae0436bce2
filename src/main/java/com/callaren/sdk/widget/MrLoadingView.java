/*
 * A dialog in the given style whose whole content is a bare ProgressBar built on the passed
 * activity.
 */
package com.callaren.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * 加载中对话框
 */
public class MrLoadingView extends Dialog {

    public MrLoadingView(Activity act, int style) {
        super(act, style);
        setContentView(new ProgressBar(act));
    }
}
