/*
 * SDK result callback that does nothing on success and, on error, toasts the error text using the
 * assigned viewModel's context; the error code is not displayed.
 */
package com.quatator.robotlife.ui.register;

import android.widget.Toast;

import com.calverex.smart.sdk.api.IResultCallback;

class SdkErrorToastCallback implements IResultCallback {
    public RegisterViewModel viewModel;

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(String code, String error) {
        Toast.makeText(RegisterViewModel.getContextForToast(viewModel), error, Toast.LENGTH_SHORT).show();
    }
}
