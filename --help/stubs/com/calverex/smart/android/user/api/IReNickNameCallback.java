// Stand-in for the device SDK's nickname change callback.
package com.calverex.smart.android.user.api;

public interface IReNickNameCallback {
    void onSuccess();

    void onError(String code, String error);
}
