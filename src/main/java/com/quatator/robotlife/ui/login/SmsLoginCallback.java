/*
 * Receives the device SDK's phone login result: an error is toasted with the current UI context,
 * and success ignores the returned user and calls viewModel.requestLogin with the stored mobile
 * code and account plus an empty password and token.
 */
package com.quatator.robotlife.ui.login;

import android.widget.Toast;

import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.bean.User;
import com.quatator.library.utils.UIUtils;

class SmsLoginCallback implements ILoginCallback {
    public String account;
    public String mobileCode;
    public LoginViewModel viewModel;

    @Override
    public void onError(String code, String error) {
        Toast.makeText(UIUtils.getCurrentContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(User user) {
        viewModel.requestLogin(this.mobileCode, this.account, "", "");
    }
}
