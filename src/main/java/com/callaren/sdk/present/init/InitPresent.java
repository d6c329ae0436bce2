/*
 * Meant to be a task's present directly: on success the reply's data object becomes the SDK config
 * in DataCacheHandler, and only then is the callback told; failures pass straight to the callback.
 */
package com.callaren.sdk.present.init;

import android.content.Context;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.present.MrPresent;

public class InitPresent extends MrPresent {
    private final MrCallback<Void> mCallback;

    public InitPresent(Context context, MrCallback<Void> callback) {
        mCallback = callback;
    }

    @Override
    public void onModelSuccess(ResponseData responseData) {
        DataCacheHandler.setConfig(responseData.getData());
        mCallback.onSuccess(null);
    }

    @Override
    public void onModelFail(MrError mrError) {
        mCallback.onFail(mrError);
    }
}
