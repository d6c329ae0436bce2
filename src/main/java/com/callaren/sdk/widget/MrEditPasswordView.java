/*
 * An MrEditTextView whose input hides typed characters: it sets a password input type once the
 * parent constructor has built the input.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * 密码输入框
 */
public class MrEditPasswordView extends MrEditTextView {

    public MrEditPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
