package com.quatator.robotlife.ui.login;

import android.widget.Toast;

import com.quatator.library.framwork.net.callback.IError;
import com.quatator.library.utils.UIUtils;

class LoginErrorCallbackAlt implements IError {
    public LoginViewModel viewModel;

    /**
     * The dialog is hidden at once, not after a delay.
     */
    @Override
    public void onError(int code, String msg) {
        Toast.makeText(UIUtils.getCurrentContext(), msg, Toast.LENGTH_SHORT).show();
        viewModel.dismissLoadingDialog();
    }
}
