/*
 * A shared runner for login-style requests: run builds a RequestTask whose present is an anonymous
 * MrPresent, so replies go straight to the callback rather than through send and a view. login
 * uses it with the stored password to sign in again.
 */
package com.callaren.sdk.handler;

import android.app.Activity;
import android.content.Context;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.request.TokenLoginRequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.model.task.RequestTask;
import com.callaren.sdk.present.MrPresent;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;

/**
 * 用保存的 token 静默登录
 */
public class TokenLoginHandler {

    public static void login(Activity act, MrCallback<ResponseLoginData> callback) {
        run(act, new TokenLoginRequestData(act), SharedPreferenceUtil.getPassword(act), callback);
    }

    /** password 不为 null 时保存返回的登录信息 */
    static <T extends ResponseData> void run(final Context context, RequestData request, final String password,
                                             final MrCallback<T> callback) {
        new RequestTask(new MrPresent() {
            @Override
            @SuppressWarnings("unchecked")
            public void onModelSuccess(ResponseData data) {
                // A null password marks a reply that is not a login; with any non-null password,
                // even an empty one, the reply is cast to ResponseLoginData and saved first.
                if (password != null) {
                    MrLoginTokenUtil.saveLogin(context, (ResponseLoginData) data, password);
                }
                // The cast is unchecked: the caller must pick a T that matches the response type
                // its request creates.
                callback.onSuccess((T) data);
            }

            @Override
            public void onModelFail(MrError error) {
                callback.onFail(error);
            }
        }, request).executeTask();
    }
}
