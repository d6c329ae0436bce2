/*
 * Shows a terms text inside the login dialog. setFlag picks a type, and initView inflates the
 * mr_terms layout once and puts it into the dialog. startUp then fills the content view from the
 * string resource named mr_terms_ followed by that type. The back button returns to the login
 * screen with the username saved in preferences. The screen sends no requests, so the presenter,
 * loading and state hooks do nothing.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseLayout;

/**
 * 协议界面: 显示类型对应的字符串 mr_terms_<类型>
 */
public class MrTermsLayout extends MrBaseLayout {

    private MrLoginDialog mDialog;
    private String mType;
    private View mLayoutView;
    private TextView mContent;

    public MrTermsLayout(MrLoginDialog dialog, Activity act) {
        super(act);
        mDialog = dialog;
    }

    public void setFlag(String type) {
        mType = type;
    }

    /**
     * Needs initView to have run first, because mContent stays null until the layout is inflated.
     */
    public void startUp() {
        mContent.setText(ResourceUtil.getStringByName(mCtx, "mr_terms_" + mType));
    }

    @Override
    protected void initView() {
        // The inflated view is kept, so showing the screen again reuses it and only puts it back
        // into the dialog.
        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(mGameAct).inflate(ResourceUtil.getLayoutIdentifier(mCtx, "mr_terms"), null);
            mLayoutView.findViewById(ResourceUtil.getIdIdentifier(mCtx, "mr_terms_back")).setOnClickListener(this);
            mContent = mLayoutView.findViewById(ResourceUtil.getIdIdentifier(mCtx, "mr_terms_content"));
        }
        mDialog.setContentView(mLayoutView);
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view given this listener, so any click here means back.
        mDialog.displayR2Login(SharedPreferenceUtil.getUsername(mCtx));
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    public void onPresentSuccess(int requestId, ResponseData data) {
    }

    @Override
    public void onPresentError(int requestId, MrError error) {
    }

    @Override
    protected void onLoadingDialogCancel() {
    }

    @Override
    protected void restoreState() {
    }

    @Override
    protected void saveState() {
    }
}
