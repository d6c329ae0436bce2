/*
 * Detail screen for one gift code, shown as the content of MrGameGiftsDialog. show() stores the
 * CdkInfo before calling init(). initView reads mrCdkInfo without a null check, so the info must
 * be set before the view is built. Tapping copy sends a CdkRequest for the member and code id,
 * then puts the code on the clipboard. Back returns to the code list.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.callaren.sdk.dialog.MrGameGiftsDialog;
import com.callaren.sdk.entity.CdkInfo;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.CdkRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.task.RequestTask;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;

/**
 * 礼品码详情界面
 */
public class UserCenterCdkDetailLayout extends MrBaseLayout {

    private MrGameGiftsDialog mrGameGiftsDialog;

    private int layoutId;
    private int backId;
    private int titleId;
    private int cdkId;
    private int copyCdkId;
    private int contentId;
    private int detailId;

    private TextView mTitleTv;
    private TextView mCdkTv;
    private TextView mCopyCdkTv;
    private TextView mContentTv;
    private TextView mDetailTv;
    private View mBack;

    private View mLayoutView;

    private CdkInfo mrCdkInfo;

    public UserCenterCdkDetailLayout(Activity act, MrGameGiftsDialog gameGiftsDialog) {
        super(act);
        this.mrGameGiftsDialog = gameGiftsDialog;
    }


    @Override
    public void dismissLoading() {
        // no impl
    }

    @Override
    protected void initPresenter() {
        // no impl
    }

    @Override
    protected void initView() {
        // The layout id is looked up again on every init, but the view is inflated only once and
        // then reused.
        layoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_game_cdk_detail");
        if (null == mLayoutView) {
            mLayoutView = LayoutInflater.from(mCtx).inflate(layoutId, null);
        }

        mrGameGiftsDialog.setContentView(mLayoutView);

        backId = ResourceUtil.getIdIdentifier(mCtx, "mr_user_center_cdk_detail_back");
        titleId = ResourceUtil.getIdIdentifier(mCtx, "mr_cdk_detail_title_tv");
        cdkId = ResourceUtil.getIdIdentifier(mCtx, "mr_cdk_detail_cdk");
        copyCdkId = ResourceUtil.getIdIdentifier(mCtx, "mr_cdk_detail_copy_tv");
        contentId = ResourceUtil.getIdIdentifier(mCtx, "mr_cdk_detail_content01");
        detailId = ResourceUtil.getIdIdentifier(mCtx, "mr_cdk_detail_content02");

        // Child views are found only once; they belong to the cached mLayoutView, so they stay
        // valid across re-inits.
        if (null == mBack) {
            mBack = mLayoutView.findViewById(backId);
        }

        if (null == mTitleTv) {
            mTitleTv = mLayoutView.findViewById(titleId);
        }

        if (null == mCdkTv) {
            mCdkTv = mLayoutView.findViewById(cdkId);
        }

        if (null == mCopyCdkTv) {
            mCopyCdkTv = mLayoutView.findViewById(copyCdkId);
        }

        if (null == mContentTv) {
            mContentTv = mLayoutView.findViewById(contentId);
        }

        if(null == mDetailTv) {
            mDetailTv = mLayoutView.findViewById(detailId);
        }

        // Texts are set on every initView, so a reused view always shows the CdkInfo most recently
        // passed to show().
        mTitleTv.setText(mrCdkInfo.getTitle());
        // The content line is the title with a fixed prefix.
        mContentTv.setText("获得" + mrCdkInfo.getTitle());
        mCdkTv.setText(mrCdkInfo.getCdk());
        mDetailTv.setText(mrCdkInfo.getDetail());

        // bind event to view
        mBack.setOnClickListener(this);
        mCopyCdkTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            mrGameGiftsDialog.showCdkListLayout();
        } else if (v == mCopyCdkTv) {
            // The request is sent with a null callback, so its result is not seen here, and the
            // copy below runs whatever the result.
            String memberId = SharedPreferenceUtil.getMemberId(mCtx);
            CdkRequest cdkRequest = new CdkRequest(mCtx, memberId, mrCdkInfo.getId());
            new RequestTask(null, cdkRequest).executeTask();

            // copy cdk to clipboard
            ClipboardManager myClipboard = (ClipboardManager) mCtx.getSystemService(Context.CLIPBOARD_SERVICE);
            // The code is copied as plain text under the label "cdk".
            ClipData myClip = ClipData.newPlainText("cdk", mrCdkInfo.getCdk());
            myClipboard.setPrimaryClip(myClip);
            ToastUtil.showRawMsg(mCtx, "激活码复制成功");
        }
    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentError(int requestId, MrError error) {

    }

    @Override
    public void onPresentSuccess(int requestId, ResponseData data) {

    }

    @Override
    protected void restoreState() {

    }

    @Override
    protected void saveState() {

    }

    @Override
    public void showLoading() {
        // no impl
    }

    /**
     * Entry point: set the code to show, then rebuild the view through init().
     */
    public void show(CdkInfo cdkInfo) {
        this.mrCdkInfo = cdkInfo;
        init();
    }
}
