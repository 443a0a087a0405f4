// Stand-in for the device SDK's password reset callback.
package com.calverex.smart.android.user.api;

public interface IResetPasswordCallback {
    void onSuccess();

    void onError(String code, String error);
}
