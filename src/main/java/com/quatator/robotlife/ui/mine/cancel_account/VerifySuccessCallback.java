package com.quatator.robotlife.ui.mine.cancel_account;

import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.robotlife.bean.BaseInfoBean;

/**
 * Success handler that sets only verifyValid. It never posts logoutSucceeded, so no logout
 * navigation follows.
 */
class VerifySuccessCallback extends JsonSuccess<BaseInfoBean> {
    public CancelAccountVerifyViewModel viewModel;
    @Override
    public void onSuccess(BaseInfoBean response) {
        viewModel.dismissLoadingDialog();
        viewModel.verifyValid.setValue(true);
    }
}
