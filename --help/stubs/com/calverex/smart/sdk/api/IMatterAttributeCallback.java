// Stand-in for the device SDK's Matter attribute callback.
package com.calverex.smart.sdk.api;

public interface IMatterAttributeCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
