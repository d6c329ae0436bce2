/*
 * Base for SDK dialogs: applies the given theme and stops a touch outside the window from closing
 * it.
 */
package com.callaren.sdk.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * SDK 对话框的基类
 */
public class MrBaseDialog extends Dialog {

    public MrBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
    }
}
