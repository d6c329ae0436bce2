/*
 * Phone-binding screen shown inside the user-center dialog. It checks a phone number, a
 * verification code and, when shown, a password, then asks MrBindPresent either to request a code
 * or to bind. Each field's check result is stored in a per-field State object, which the edit view
 * draws through display(); a field is checked again when it loses focus. Presenter callbacks
 * branch on requestId against REQUIRE_CODE and BIND. A successful code request starts a 30-second
 * countdown on the code button, and a successful bind starts a new login with the stored
 * credentials.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.login.MrBindPresent;
import com.callaren.sdk.present.login.MrLoginPresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditPasswordView;
import com.callaren.sdk.widget.MrEditTextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * R2手机绑定界面
 */

public class UserCenterBindLayout extends MrBaseLayout implements MrEditTextView.OnEtClickListener,
        MrEditTextView.OnEtFocusChangeListener {

    private MrUserCenterDialog mUserCenterDialog;

    /***
     * 中间的view
     */
    private MrEditTextView mPhoneR2EtView;
    private MrEditTextView mCodeR2EtView;
    private MrEditPasswordView mPwdR2EtView;

    /**
     * 返回按钮
     */
    private View mBack;

    private int mLayoutId;
    private int mBackId;
    private int mCodeId;
    private int mPhoneId;
    private int mPwdId;
    private int mBindTId;

    private View mLayoutView;

    /**
     * 绑定Button
     */
    private Button mBindTbtn;

    private MrEditTextView.State mPhoneState;
    private MrEditPasswordView.State mPwdState;
    private MrEditTextView.State mCodeState;

    private MrBindPresent mMrBindPresent;

    private Activity act;

    private Handler mHandler;

    /**
     * Request ids: they are compared with the requestId of presenter callbacks and stored in
     * currentTask so the pending request can be cancelled.
     */
    public static final int REQUIRE_CODE = 31;
    public static final int BIND = 32;

    /**
     * Stays 0 until requireCode or doBind sets it; onLoadingDialogCancel passes whatever value it
     * holds to cancelTask.
     */
    private int currentTask; // 初始状态为0

    /**
     * Countdown length in seconds; current counts down from it once per timer tick.
     */
    private int start = 30;

    private int current;

    public UserCenterBindLayout(Activity act, MrUserCenterDialog mMrUserCenterDialog) {
        super(act);
        this.act = act;
        this.mUserCenterDialog = mMrUserCenterDialog;

        // Bound to the main looper so that Timer ticks, which run on a background thread, can
        // update the code button.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Only emptiness is checked, and the text is not trimmed here, so whitespace-only input
     * passes; the result and error are written to mCodeState and drawn.
     */
    private boolean checkCode() {
        String code = mCodeR2EtView.getInputText();
        mCodeState.setContent(code);

        boolean result = false;

        if (!"".equals(code)) {
            result = true;
            mCodeState.setErrContent("");
        } else {
            mCodeState.setErrContent("r2_err_code_empty");
        }

        mCodeR2EtView.display(mCodeState);

        return result;
    }

    /**
     * Emptiness is tested first so that empty input gets its own message instead of the format
     * error from RegExpUtil.matchPhonenumber.
     */
    private boolean checkPhone() {
        String phone = mPhoneR2EtView.getInputText();
        mPhoneState.setContent(phone);

        boolean result = false;
        if (TextUtils.isEmpty(phone)) {
            mPhoneState.setErrContent("r2_err_phone_empty");
        } else if (RegExpUtil.matchPhonenumber(phone)) {
            result = true;
            mPhoneState.setErrContent("");
        } else {
            mPhoneState.setErrContent("r2_err_phone_format");
        }

        mPhoneR2EtView.display(mPhoneState);

        return result;
    }

    /**
     * A password field set to GONE counts as valid without being read; an INVISIBLE one is still
     * checked.
     */
    private boolean checkPwd() {
        boolean result = true;
        if (View.GONE != mPwdR2EtView.getVisibility()) {
            String pwd = mPwdR2EtView.getInputText();
            mPwdState.setContent(pwd);

            result = false;

            if (TextUtils.isEmpty(pwd)) {
                mPwdState.setErrContent("r2_err_password_empty");
            } else if (RegExpUtil.matchPwd(pwd)) {
                result = true;
                mPwdState.setErrContent("");
            } else {
                mPwdState.setErrContent("r2_err_password_format");
            }

            mPwdR2EtView.display(mPwdState);
        }
        return result;
    }

    /**
     * All three checks are assigned before the combined test so that every field shows its error
     * at once; an && chain would stop at the first failure and leave later fields unmarked.
     */
    private void doBind() {
        MrLogger.d("R2 Phone Bind called");
        boolean phoneFlag = checkPhone();
        boolean codeFlag = checkCode();
        boolean pwdFlag = checkPwd();

        if (!phoneFlag || !codeFlag || !pwdFlag) {
            return;
        }

        // 绑定
        MrLogger.d("R2 Phone bind begin");
        // Set before the request goes out so that cancelling the loading dialog cancels the bind
        // and not an earlier code request.
        currentTask = BIND;

        String phone = mPhoneR2EtView.getInputText().trim();
        String code = mCodeR2EtView.getInputText().trim();
        // Phone and code are trimmed but the password is sent exactly as typed.
        String password = mPwdR2EtView.getInputText();

        mMrBindPresent.doBind(phone, code, password);
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    protected void initPresenter() {
        // The presenter is created once and attached again on every init, so a re-shown layout
        // reuses it.
        if (null == mMrBindPresent) {
            mMrBindPresent = new MrBindPresent(mCtx);
        }

        mMrBindPresent.attachView(this);
    }

    @Override
    protected void initView() {
        // Resource ids and the inflated view are cached in fields, so later inits place the same
        // view object back into the dialog container.
        if (0 == mLayoutId) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_user_center_bind");
        }

        if (null == mLayoutView) {
            mLayoutView = LayoutInflater.from(act).inflate(mLayoutId, null);
        }

        mUserCenterDialog.setViewContainerContent(mLayoutView);

        /**
         * back button
         */
        if (0 == mBackId) {
            mBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_bind_back");
        }

        mBack = mLayoutView.findViewById(mBackId);
        mBack.setOnClickListener(this);


        // phone
        if (0 == mPhoneId) {
            mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "r2_bind_phone_et");
        }
        mPhoneR2EtView = mLayoutView.findViewById(mPhoneId);

        // code
        if (0 == mCodeId) {
            mCodeId = ResourceUtil.getIdIdentifier(mCtx, "r2_bind_code_et");
        }
        mCodeR2EtView = mLayoutView.findViewById(mCodeId);
        // Clicks reported by the code field arrive in onEtClick, which starts requireCode.
        mCodeR2EtView.setOnEtClickListener(this); // bind the event to get the require code

        // pwd
        if (0 == mPwdId) {
            mPwdId = ResourceUtil.getIdIdentifier(mCtx, "r2_bind_pwd_et");
        }
        mPwdR2EtView = mLayoutView.findViewById(mPwdId);

        // bind button
        if (0 == mBindTId) {
            mBindTId = ResourceUtil.getIdIdentifier(mCtx, "bind_confirm_btn");
        }
        mBindTbtn = mLayoutView.findViewById(mBindTId);
        mBindTbtn.setOnClickListener(this);

        // set focus change listener
        mPhoneR2EtView.setOnEtFocusChangeListener(this);
        mCodeR2EtView.setOnEtFocusChangeListener(this);
        mPwdR2EtView.setOnEtFocusChangeListener(this);

        // Must run after the views are found, because it calls display() on them; on first run it
        // also creates the State objects that the checks and focus handlers use.
        restoreState();
    }

    @Override
    public void onClick(View v) {
        if (mBindTbtn == v) {
            doBind();
        } else if (mBack == v) {
            // Back returns the dialog to its main user-center page.
            mUserCenterDialog.showMine();
        }
    }

    @Override
    public void onEtClick(View v) {
        if (mCodeR2EtView == v) { // require code
            requireCode();
        }
    }

    /**
     * Gaining focus marks only that field's state as focused. Losing focus clears its flag and
     * checks that field, so errors show as the user moves between fields.
     */
    @Override
    public void onEtFocusChange(View v, boolean hasFocus) {
        if (mPhoneR2EtView == v) {
            if (hasFocus) {
                mPhoneState.setHasFocus(true);
                mPwdState.setHasFocus(false);
                mCodeState.setHasFocus(false);
            } else {
                mPhoneState.setHasFocus(false);
                checkPhone();
            }
        } else if (mPwdR2EtView == v) {
            if (hasFocus) {
                mPhoneState.setHasFocus(false);
                mPwdState.setHasFocus(true);
                mCodeState.setHasFocus(false);
            } else {
                mPwdState.setHasFocus(false);
                checkPwd();
            }
        } else if (mCodeR2EtView == v) {
            if (hasFocus) {
                mPhoneState.setHasFocus(false);
                mPwdState.setHasFocus(false);
                mCodeState.setHasFocus(true);
            } else {
                mCodeState.setHasFocus(false);
                checkCode();
            }
        }
    }

    /**
     * Cancels whichever request currentTask last recorded (code or bind).
     */
    @Override
    protected void onLoadingDialogCancel() {
        mMrBindPresent.cancelTask(currentTask);
    }

    /**
     * Server codes map to the field they concern: 102, 103, 113 and 121 mark the phone field, 105
     * the password and 1001 the code. For example, 1001 sets "r2_err_code" on the code state,
     * flags it focused and redraws it. Network errors give a toast, cancellation is silent, and
     * any other code is shown as "code : msg".
     */
    @Override
    public void onPresentError(int requestId, MrError error) {
        MrLogger.d("phone bind error, error = " + error);
        int code = error.getCode();
        if (102 == code) {
            mPhoneState.setErrContent("r2_err_phone_format");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if (103 == code) {
            mPhoneState.setErrContent("r2_err_account_exist");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if (113 == code) {
            mPhoneState.setErrContent("r2_err_current_phone_already_bound");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if (121 == code) {
            mPhoneState.setErrContent("r2_err_code_send_multi");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if (105 == code) {
            mPwdState.setErrContent("r2_err_password_format");
            mPwdState.setHasFocus(true);
            mPwdR2EtView.display(mPwdState);
        } else if (1001 == code) {
            mCodeState.setErrContent("r2_err_code");
            mCodeState.setHasFocus(true);
            mCodeR2EtView.display(mCodeState);
        } else if (MrConstants.NETWORK_ERROR.getCode() == code) {
            ToastUtil.show(mCtx, "r2_err_network");
        } else if (MrConstants.CANCEL_ERROR.getCode() == code) {
            // no message for this code
        } else {
            ToastUtil.showRawMsg(mCtx, error.getCode() + " : " + error.getMsg());
        }
    }

    @Override
    public void onPresentSuccess(int requestId, ResponseData data) {
        MrLogger.d("R2 BIND PHONE PRESENT SUCCESS");
        // Moving focus to the code field lets the user type the code just sent while the countdown
        // runs.
        if (REQUIRE_CODE == requestId) {
            MrLogger.d("require code success");
            mCodeState.setHasFocus(true);
            startCountDownTask();
        } else if (BIND == requestId) {
            MrLogger.d("bind phone success");

            // try to login again
            new MrLoginPresent(mCtx).login(SharedPreferenceUtil.getUsername(mCtx), SharedPreferenceUtil.getPassword(mCtx));
            ToastUtil.show(mCtx, "r2_bind_success");
        }
    }

    /**
     * Only the phone is checked before requesting a code; code and password fields are not
     * touched.
     */
    private void requireCode() {
        MrLogger.d("require code");
        if (checkPhone()) {
            String phone = mPhoneR2EtView.getInputText().trim();

            MrLogger.d("begin to require code");
            currentTask = REQUIRE_CODE;
            mMrBindPresent.doRequireCode(phone);
        }
    }

    /**
     * States are created only when null, so they persist across re-inits; the phone state starts
     * focused when first created.
     */
    @Override
    protected void restoreState() {
        if (null == mPhoneState) {
            mPhoneState = new MrEditTextView.State();
            mPhoneState.setHasFocus(true);
        }

        if (null == mPwdState) {
            mPwdState = new MrEditPasswordView.State();
        }

        if (null == mCodeState) {
            mCodeState = new MrEditTextView.State();
        }

        mPhoneR2EtView.display(mPhoneState);
        mPwdR2EtView.display(mPwdState);
        mCodeR2EtView.display(mCodeState);
    }

    @Override
    protected void saveState() {
        // do nothing
    }

    @Override
    public void showLoading() {
    }

    /**
     * The first tick runs immediately, then one runs every 1000 ms, each posted to the main
     * thread. Ticks 0 to 29 show "30s" down to "1s" with the button disabled; the tick at about 30
     * s finds current at 0, cancels the timer and restores the button text.
     */
    private void startCountDownTask() {
        final Timer timer = new Timer();
        current = start;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (0 == current) {
                            timer.cancel();
                            mCodeR2EtView.setBtnEnabled(true);
                            mCodeR2EtView.setBtnText(mCtx.getResources()
                                    .getString(ResourceUtil.getStringIdentifier(mCtx, "r2_register_getcode")));
                        } else {
                            mCodeR2EtView.setBtnEnabled(false);
                            mCodeR2EtView.setBtnText(current + "s");
                            current = current - 1;
                        }
                    }
                });
            }
        }, 0, 1000);
    }
}
