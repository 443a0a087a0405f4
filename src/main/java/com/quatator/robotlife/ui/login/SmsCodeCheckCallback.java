/*
 * Receives the device SDK's code check: an error becomes a toast, and success calls
 * viewModel.requestLogin with the stored mobile code and account plus an empty password and token.
 */
package com.quatator.robotlife.ui.login;

import android.widget.Toast;

import com.calverex.smart.sdk.api.IResultCallback;

class SmsCodeCheckCallback implements IResultCallback {
    public String account;
    public String mobileCode;
    public LoginViewModel viewModel;

    @Override
    public void onError(String code, String error) {
        Toast.makeText(LoginViewModel.contextOf(viewModel), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess() {
        viewModel.requestLogin(this.mobileCode, this.account, "", "");
    }
}
