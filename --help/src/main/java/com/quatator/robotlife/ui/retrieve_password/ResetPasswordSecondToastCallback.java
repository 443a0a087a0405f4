package com.quatator.robotlife.ui.retrieve_password;

import android.widget.Toast;

import com.calverex.smart.android.user.api.IResetPasswordCallback;

/**
 * Same as the error toast callback but uses getSecondToastContext. On success it posts the server
 * reset with the stored account, captcha and password.
 */
class ResetPasswordSecondToastCallback implements IResetPasswordCallback {

    public String account;
    public String captcha;
    public String password;
    public RetrievePasswordViewModel viewModel;

    @Override
    public void onError(String code, String error) {
        Toast.makeText(RetrievePasswordViewModel.getSecondToastContext(viewModel), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess() {
        RetrievePasswordViewModel.onResetSucceeded(viewModel, account, captcha, password);
    }
}
