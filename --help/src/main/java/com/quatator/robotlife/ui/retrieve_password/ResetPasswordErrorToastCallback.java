package com.quatator.robotlife.ui.retrieve_password;

import android.widget.Toast;

import com.calverex.smart.android.user.api.IResetPasswordCallback;

/**
 * Reset callback that toasts the error text through the view model's context. On success it posts
 * the server reset with the stored fields, which must be set first.
 */
class ResetPasswordErrorToastCallback implements IResetPasswordCallback {

    public String account;
    public String captcha;
    public String password;

    @Override
    public void onError(String code, String error) {
        Toast.makeText(RetrievePasswordViewModel.getToastContext(viewModel), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess() {
        RetrievePasswordViewModel.onResetSucceeded(viewModel, account, captcha, password);
    }

    public RetrievePasswordViewModel viewModel;
}
