/*
 * SDK registration callback whose error path toasts the message on the current context and
 * dismisses viewModel's loading dialog. A successful registration does nothing here, and viewModel
 * must be assigned before an error arrives.
 */
package com.quatator.robotlife.ui.register;

import android.widget.Toast;

import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.quatator.library.utils.UIUtils;

class SdkRegisterCallback implements IRegisterCallback {
    public RegisterViewModel viewModel;

    @Override
    public void onError(String code, String error) {
        Toast.makeText(UIUtils.getCurrentContext(), error, Toast.LENGTH_SHORT).show();
        viewModel.dismissLoadingDialog();
    }

    @Override
    public void onSuccess(User user) {
    }
}
