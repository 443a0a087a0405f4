package com.quatator.robotlife.ui.retrieve_password;

import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.robotlife.bean.BaseInfoBean;

/**
 * JSON success callback that ignores the bean and posts the server reset with the stored account,
 * captcha and password.
 */
class ResetPasswordJsonCallback extends JsonSuccess<BaseInfoBean> {

    public String account;

    public String captcha;

    public String password;

    public RetrievePasswordViewModel viewModel;

    @Override
    public void onSuccess(BaseInfoBean bean) {
        RetrievePasswordViewModel.onResetSucceeded(viewModel, account, captcha, password);
    }
}
