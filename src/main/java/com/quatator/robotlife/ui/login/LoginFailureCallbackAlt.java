/*
 * On a network failure, waits 2000 ms on the main looper and then hides the loading dialog of
 * viewModel, which must be assigned beforehand.
 */
package com.quatator.robotlife.ui.login;

import android.os.Handler;
import android.os.Looper;

import com.quatator.library.framwork.net.callback.IFailure;

class LoginFailureCallbackAlt implements IFailure {
    public LoginViewModel viewModel;

    @Override
    public void onFailure() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                viewModel.dismissLoadingDialog();
            }
        }, 2000);
    }
}
