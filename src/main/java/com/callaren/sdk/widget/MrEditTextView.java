/*
 * A vertical widget: a row holding a single-line input and a button, with a red error line under
 * the row. The layout's text attribute becomes the button label and its hint attribute the input's
 * hint; with no text the button is hidden. Screens pass a State to display to set content, error
 * and focus together. They hear button clicks and focus changes through the two listener
 * interfaces, which receive this whole widget rather than the inner view.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callaren.sdk.utils.ResourceUtil;

/**
 * 输入框, 下方错误提示, 可选的侧边按钮 (android:hint 为提示, android:text 为按钮文字)
 */
public class MrEditTextView extends LinearLayout {
    /**
     * Package-private so MrEditPasswordView can change its input type after this constructor
     * builds it.
     */
    final EditText mInput;
    private final Button mBtn;
    private final TextView mErr;

    public MrEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The getText indexes below follow this array: 0 is android:text, 1 is android:hint.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
        LinearLayout row = new LinearLayout(context);
        mInput = new EditText(context);
        mInput.setSingleLine();
        mInput.setHint(a.getText(1));
        // Zero width with weight 1 lets the input take all the row space the button leaves.
        row.addView(mInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mBtn = new Button(context);
        mBtn.setText(a.getText(0));
        // A button is shown only when the layout gave it a label.
        mBtn.setVisibility(TextUtils.isEmpty(mBtn.getText()) ? GONE : VISIBLE);
        row.addView(mBtn);
        a.recycle();
        addView(row);
        mErr = new TextView(context);
        mErr.setTextColor(Color.RED);
        addView(mErr);
        mErr.setVisibility(GONE);
    }

    public String getInputText() {
        return mInput.getText().toString();
    }

    public void display(State state) {
        mInput.setText(state.mContent);
        // Puts the cursor after the new text.
        mInput.setSelection(mInput.length());
        boolean noErr = TextUtils.isEmpty(state.mErrContent);
        // mErrContent holds a string resource name, not the message itself; an empty or null name
        // clears and hides the error line.
        mErr.setText(noErr ? "" : ResourceUtil.getStringByName(getContext(), state.mErrContent));
        mErr.setVisibility(noErr ? GONE : VISIBLE);
        // Focus is only requested, never cleared, so a false flag leaves focus where it is.
        if (state.mHasFocus) {
            mInput.requestFocus();
        }
    }

    public void setOnEtClickListener(final OnEtClickListener listener) {
        mBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEtClick(MrEditTextView.this);
            }
        });
    }

    public void setOnEtFocusChangeListener(final OnEtFocusChangeListener listener) {
        mInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                listener.onEtFocusChange(MrEditTextView.this, hasFocus);
            }
        });
    }

    public void setBtnEnabled(boolean enabled) {
        mBtn.setEnabled(enabled);
    }

    public void setBtnText(String text) {
        mBtn.setText(text);
    }

    public interface OnEtClickListener {
        void onEtClick(View v);
    }

    public interface OnEtFocusChangeListener {
        void onEtFocusChange(View v, boolean hasFocus);
    }

    /**
     * Filled by screens and passed to display; fields left unset stay null or false, which display
     * shows as an empty input, no error and no focus request.
     */
    public static class State {
        private String mContent;
        private String mErrContent;
        private boolean mHasFocus;

        public void setContent(String content) {
            mContent = content;
        }

        public void setErrContent(String errContent) {
            mErrContent = errContent;
        }

        public void setHasFocus(boolean hasFocus) {
            mHasFocus = hasFocus;
        }
    }
}
