/*
 * send starts a RequestTask whose present is a fresh child MrPresent pointing back at this one;
 * the child's callbacks call this object's onResult with the request id, which clears the task and
 * forwards the result to the attached view. Subclasses hook onResult to act on results before or
 * after the view does.
 */
package com.callaren.sdk.present;

import android.util.SparseArray;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.model.task.RequestTask;
import com.callaren.sdk.view.MrBaseView;

/**
 * 发送请求并按请求号把结果交给界面
 */
public class MrPresent implements MrBasePresent {
    protected MrBaseView mView;
    /**
     * Running tasks keyed by request id, used by cancelTask.
     */
    private final SparseArray<MrViewModel> mTasks = new SparseArray<MrViewModel>();
    private MrPresent mParent;
    private int mRequestId;

    public void send(int requestId, RequestData requestData) {
        if (mView != null) {
            mView.showLoading();
        }
        MrPresent reply = new MrPresent();
        reply.mParent = this;
        reply.mRequestId = requestId;
        MrViewModel task = new RequestTask(reply, requestData);
        // Reusing an id replaces the stored task; the earlier task still runs, and its result
        // removes whatever entry the id then holds.
        mTasks.put(requestId, task);
        task.executeTask();
    }

    protected void onResult(int requestId, ResponseData data, MrError error) {
        mTasks.remove(requestId);
        // With no view attached, the result is dropped after the task entry is cleared, so
        // subclasses that need it act before calling super.
        if (mView == null) {
            return;
        }
        mView.dismissLoading();
        if (error == null) {
            mView.onPresentSuccess(requestId, data);
        } else {
            mView.onPresentError(requestId, error);
        }
    }

    @Override
    public void onModelSuccess(ResponseData responseData) {
        mParent.onResult(mRequestId, responseData, null);
    }

    @Override
    public void onModelFail(MrError mrError) {
        mParent.onResult(mRequestId, null, mrError);
    }

    @Override
    public void attachView(MrBaseView view) {
        mView = view;
    }

    @Override
    public void detachView(MrBaseView view) {
        if (mView == view) {
            mView = null;
        }
    }

    @Override
    public boolean isViewAttached() {
        return mView != null;
    }

    @Override
    public void cancelTask(int requestHash) {
        // The argument is the request id used in send; a cancelled task delivers no result, so
        // onResult never runs for it.
        MrViewModel task = mTasks.get(requestHash);
        if (task != null) {
            task.cancel();
            mTasks.remove(requestHash);
        }
    }
}
