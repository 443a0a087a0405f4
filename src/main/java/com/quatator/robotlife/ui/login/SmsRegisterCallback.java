/*
 * Receives the device SDK's phone registration result: an error is toasted with the view model's
 * context, and success ignores the new user and calls viewModel.requestLogin with the stored
 * mobile code and account.
 */
package com.quatator.robotlife.ui.login;

import android.widget.Toast;

import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;

class SmsRegisterCallback implements IRegisterCallback {
    public String account;
    public String mobileCode;
    public LoginViewModel viewModel;

    @Override
    public void onError(String code, String error) {
        Toast.makeText(LoginViewModel.contextOf(viewModel), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(User user) {
        viewModel.requestLogin(this.mobileCode, this.account, "", "");
    }
}
