/*
 * Result callback with two outcomes: onSuccess with a typed value, or onFail with an MrError.
 */
package com.callaren.sdk.callback;

import com.callaren.sdk.entity.MrError;

public interface MrCallback<T> {
    void onSuccess(T value);

    void onFail(MrError error);
}
