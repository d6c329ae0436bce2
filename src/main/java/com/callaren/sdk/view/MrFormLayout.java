/*
 * Base for the account forms: it finds up to four inputs (username, phone, code, password) by id
 * name, checks them on confirm, and leaves the request and the success step to each subclass.
 * Field content and errors live in mState; checks and server errors write into it, and it is
 * pushed back into the inputs whenever the form is shown. A successful code request starts a
 * 30-second countdown on the code button. Known server error codes land on their field, and other
 * errors become toasts. A subclass that needs another presenter sets mPresent before initPresenter
 * runs.
 */
package com.callaren.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.PhoneCodeRequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.MrPresent;
import com.callaren.sdk.present.login.MrBindPresent;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.widget.MrEditTextView;

/**
 * 账号表单: 布局中有的 mr_username_et/mr_phone_et/mr_code_et/mr_password_et, mr_confirm_btn 提交, mr_back 返回
 */
public abstract class MrFormLayout extends MrBaseLayout implements MrEditTextView.OnEtClickListener {
    protected static final int USER = 0, PHONE = 1, CODE = 2, PWD = 3;
    protected static final int REQUIRE_CODE = 31, SUBMIT = 32;
    /**
     * Name for each field index, used for view ids such as mr_phone_et and for error keys such as
     * r2_err_phone_empty.
     */
    private static final String[] NAMES = {"username", "phone", "code", "password"};
    /**
     * Parallel with ERR_FIELDS and ERRS: server code 105, for example, marks the password field
     * with r2_err_password_format.
     */
    private static final int[] ERR_CODES = {102, 103, 105, 110, 113, 121, 1001};
    private static final int[] ERR_FIELDS = {PHONE, PHONE, PWD, USER, PHONE, PHONE, CODE};
    private static final String[] ERRS = {"phone_format", "account_exist", "password_format", "username_format",
            "current_phone_already_bound", "code_send_multi", "code"};

    protected final Dialog mDialog;
    protected final MrEditTextView[] mEt = new MrEditTextView[4];
    /**
     * Content and error for each field, kept between showings of the form and pushed back to the
     * inputs by restoreState.
     */
    protected final MrEditTextView.State[] mState = new MrEditTextView.State[4];
    protected MrPresent mPresent;
    /** 没有手机号输入框时用的手机号 */
    protected String mPhone;
    private final String mLayoutName;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private View mView;
    private View mConfirm;
    private View mBack;

    public MrFormLayout(Activity act, Dialog dialog, String layoutName) {
        super(act);
        mDialog = dialog;
        mLayoutName = layoutName;
        for (int f = 0; f < 4; f++) {
            mState[f] = new MrEditTextView.State();
        }
    }

    protected abstract void submit();

    protected abstract void onSubmitSuccess(ResponseData data);

    /**
     * User-center forms return to the mine page; any other dialog is cast to MrLoginDialog and
     * shows login with the saved username.
     */
    protected void onBack() {
        if (mDialog instanceof MrUserCenterDialog) {
            ((MrUserCenterDialog) mDialog).showMine();
        } else {
            ((MrLoginDialog) mDialog).displayR2Login(SharedPreferenceUtil.getUsername(mCtx));
        }
    }

    protected View find(String idName) {
        return mView.findViewById(ResourceUtil.getIdIdentifier(mCtx, idName));
    }

    protected String text(int field) {
        return mEt[field].getInputText().trim();
    }

    /**
     * Forms without a phone input use mPhone, which the subclass sets.
     */
    protected String phone() {
        return mEt[PHONE] == null ? mPhone : text(PHONE);
    }

    @Override
    protected void initView() {
        // Inflates and wires listeners only once; later calls reuse the same view, so typed text
        // and listeners stay.
        if (mView == null) {
            mView = LayoutInflater.from(mGameAct).inflate(ResourceUtil.getLayoutIdentifier(mCtx, mLayoutName), null);
            for (int f = 0; f < 4; f++) {
                mEt[f] = (MrEditTextView) find("mr_" + NAMES[f] + "_et");
                if (mEt[f] != null) {
                    mEt[f].setOnEtClickListener(this);
                }
            }
            // The confirm button must exist in the layout, while the back button is optional.
            mConfirm = find("mr_confirm_btn");
            mConfirm.setOnClickListener(this);
            mBack = find("mr_back");
            if (mBack != null) {
                mBack.setOnClickListener(this);
            }
        }
        if (mDialog instanceof MrUserCenterDialog) {
            ((MrUserCenterDialog) mDialog).setViewContainerContent(mView);
        } else {
            mDialog.setContentView(mView);
        }
        // Pushes saved field states into the inputs, including values set before the view existed.
        restoreState();
    }

    @Override
    protected void initPresenter() {
        if (mPresent == null) {
            mPresent = new MrBindPresent(mCtx);
        }
        mPresent.attachView(this);
    }

    private boolean check(int f) {
        MrEditTextView et = mEt[f];
        // Missing or hidden fields pass, which lets a form hide its password input.
        if (et == null || et.getVisibility() == View.GONE) {
            return true;
        }
        String s = text(f);
        // Empty input gives the _empty key, a bad phone or password gives the _format key, and
        // anything else gives "", meaning valid; "123" in the phone field gives
        // r2_err_phone_format.
        String err = s.isEmpty() ? "r2_err_" + NAMES[f] + "_empty"
                : f == PHONE && !RegExpUtil.matchPhonenumber(s) || f == PWD && !RegExpUtil.matchPwd(s)
                ? "r2_err_" + NAMES[f] + "_format" : "";
        mState[f].setContent(et.getInputText());
        mState[f].setErrContent(err);
        et.display(mState[f]);
        return err.isEmpty();
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            onBack();
        } else if (v == mConfirm) {
            boolean ok = true;
            for (int f = 0; f < 4; f++) {
                // The non-short-circuit &= checks every field, so each one shows its own error,
                // not just the first failing one.
                ok &= check(f);
            }
            if (ok) {
                submit();
            }
        }
    }

    @Override
    public void onEtClick(View v) {
        // Only the phone is checked before a code request; forms without a phone input skip the
        // check and send mPhone.
        if (mEt[PHONE] == null || check(PHONE)) {
            mPresent.send(REQUIRE_CODE, new PhoneCodeRequestData(mCtx, phone()));
        }
    }

    @Override
    public void onPresentSuccess(int requestId, ResponseData data) {
        if (REQUIRE_CODE == requestId) {
            countdown(30);
        } else {
            onSubmitSuccess(data);
        }
    }

    @Override
    public void onPresentError(int requestId, MrError error) {
        int code = error.getCode();
        for (int i = 0; i < ERR_CODES.length; i++) {
            // Code 103 goes to the username field when the form has one, and otherwise to the
            // phone field; other codes use their mapped field.
            int f = code == 103 && mEt[USER] != null ? USER : ERR_FIELDS[i];
            if (code == ERR_CODES[i] && mEt[f] != null) {
                mState[f].setErrContent("r2_err_" + ERRS[i]);
                // Focus is raised only for this one display, so the field takes focus without the
                // flag sticking for later redisplays.
                mState[f].setHasFocus(true);
                mEt[f].display(mState[f]);
                mState[f].setHasFocus(false);
                return;
            }
        }
        // Network errors show a localized message, cancellations show nothing, and anything else
        // shows the raw code and server message.
        if (MrConstants.NETWORK_ERROR.getCode() == code) {
            ToastUtil.show(mCtx, "r2_err_network");
        } else if (MrConstants.CANCEL_ERROR.getCode() != code) {
            ToastUtil.showRawMsg(mCtx, code + " : " + error.getMsg());
        }
    }

    /**
     * Shows the remaining seconds on the code button and reschedules itself each second:
     * countdown(30) shows 30s down to 1s, then at 0 re-enables the button with its normal label.
     * Assumes the layout has a code input.
     */
    private void countdown(final int left) {
        mEt[CODE].setBtnEnabled(left == 0);
        mEt[CODE].setBtnText(left == 0 ? ResourceUtil.getStringByName(mCtx, "r2_register_getcode") : left + "s");
        if (left > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countdown(left - 1);
                }
            }, 1000);
        }
    }

    @Override
    protected void onLoadingDialogCancel() {
        mPresent.cancelTask(REQUIRE_CODE);
        mPresent.cancelTask(SUBMIT);
    }

    @Override
    protected void restoreState() {
        for (int f = 0; f < 4; f++) {
            if (mEt[f] != null) {
                mEt[f].display(mState[f]);
            }
        }
    }

    @Override
    protected void saveState() {
    }
}
