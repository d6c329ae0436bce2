/*
 * Base for SDK layouts that pair a view with a presenter and share one lazily built loading
 * dialog. Subclasses call init, which builds the views before the presenter so the presenter can
 * reach them. A user cancelling the dialog is reported through onLoadingDialogCancel.
 */
package com.callaren.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.widget.MrLoadingView;

/**
 * View标准
 */
public abstract class MrBaseLayout implements View.OnClickListener, MrBaseView {
    protected Activity mGameAct;//activity上下文引用
    protected Context mCtx;//application上下文引用
    private MrLoadingView mR2LoadingDialog;//加载对话框

    public MrBaseLayout(Activity act) {
        this.mGameAct = act;
        // Application context, used here to look up the loading dialog's style id.
        this.mCtx = mGameAct.getApplicationContext();
    }

    /**
     * 销毁加载框
     */
    @Override
    public void dismissLoading() {
        // Does nothing when showLoading has never run, since the dialog is only created there.
        if (mR2LoadingDialog != null)
            mR2LoadingDialog.dismiss();
    }

    /**
     * 组件初始化
     */
    public void init() {
        initView();
        initPresenter();
    }

    /**
     * 初始化和V共享一个引用的逻辑层P
     */
    protected abstract void initPresenter();

    /**
     * findViewById() 和变量初始化
     */
    protected abstract void initView();

    /**
     * 点击对话框退出事件
     */
    protected abstract void onLoadingDialogCancel();

    /**
     * 状态恢复
     */
    protected abstract void restoreState();

    /**
     * 状态保存
     */
    protected abstract void saveState();

    /**
     * The dialog is built once and reused on later calls. Touches outside it don't cancel it, but
     * any other cancel is forwarded to onLoadingDialogCancel.
     */
    @Override
    public void showLoading() {
        MrLogger.d("showLoading is called");
        if (mR2LoadingDialog == null) {
            int id = ResourceUtil.getStyleIdentifier(mCtx, "loadingDialogStyle");
            mR2LoadingDialog = new MrLoadingView(mGameAct, id);
            mR2LoadingDialog.setCanceledOnTouchOutside(false);
            mR2LoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onLoadingDialogCancel();
                }
            });
        }
        mR2LoadingDialog.show();
    }
}
