package com.quatator.robotlife.ui.retrieve_password;

import android.widget.Toast;

import com.calverex.smart.sdk.api.IResultCallback;
import com.quatator.robotlife.R;

/**
 * On error, shows the fixed string R.string.da rather than the reported error, and dismisses the
 * loading dialog. On success, posts the server reset with the stored fields.
 */
class ResetPasswordDismissCallback implements  IResultCallback {
    public String account;
    public String captcha;
    public String password;
    public RetrievePasswordViewModel viewModel;

    @Override
    public void onError(String code, String error) {
        Toast.makeText(RetrievePasswordViewModel.getThirdToastContext(viewModel), R.string.da, Toast.LENGTH_SHORT).show();
        viewModel.dismissLoadingDialog();
    }

    @Override
    public void onSuccess() {
        RetrievePasswordViewModel.onResetSucceeded(viewModel, account, captcha, password);
    }
}
