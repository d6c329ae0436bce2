/*
 * Overrides the model callbacks directly, so they act when this object is itself a task's present;
 * results sent through send go to a child MrPresent instead.
 */
package com.callaren.sdk.present.floatingwindow;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.MrPresent;
import com.callaren.sdk.utils.ToastUtil;

/**
 * 开通会员: 用浏览器打开服务器给的页面
 */
public class QQVipPresenter extends MrPresent {
    private Activity mAct;

    public QQVipPresenter(Activity act) {
        mAct = act;
    }

    @Override
    public void onModelSuccess(ResponseData responseData) {
        String url = responseData.getData().optString("url");
        try {
            // Opens the server-given URL with a view intent; if no app can open the link, the URL
            // itself is shown in a toast.
            mAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtil.showRawMsg(mAct, url);
        }
    }

    @Override
    public void onModelFail(MrError mrError) {
        // A failure shows the error's message as a toast.
        ToastUtil.showRawMsg(mAct, mrError.getMsg());
    }
}
