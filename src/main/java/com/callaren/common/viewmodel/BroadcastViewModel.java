/*
 * View model for the game notice request: it shows the raw response text in a broadcast dialog
 * when it is non-empty. Its success and failure callbacks are empty, so the presenter passed in
 * receives nothing from this class.
 */
package com.callaren.common.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.sdk.dialog.MrGameBroadcastDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 获取游戏公告服务操作的逻辑处理
 */
public class BroadcastViewModel extends MrViewModel{

    /**
     * Context used to build the dialog; it is kept here because the base constructor takes only
     * the presenter and the request.
     */
    Context context;

    public BroadcastViewModel(Context context, MrBasePresent mR2Present, RequestData requestData) {
        super(mR2Present, requestData);
        this.context = context;
    }

    /*
    公告内容直接显示，不做解密，但需要判空
     */
    @Override
    protected void handleResponse(String respString) {
        //没有公告内容时不弹窗
        if (!TextUtils.isEmpty(respString)) {
            MrGameBroadcastDialog mrGameBroadcastDialog = new MrGameBroadcastDialog(context,respString);
            mrGameBroadcastDialog.show();
        }
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        //本页不需要回调至presenter的前端，所以省略此方法
    }

    @Override
    public void onOpFail(MrError mrError) {
    }
}
