package com.quatator.robotlife.ui.mine.cancel_account;

import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.robotlife.bean.BaseInfoBean;

/**
 * Success handler that sets only codeVerified. It never posts logoffSucceeded, so no logout
 * navigation follows.
 */
class CancelAccountVerifyViewModel$3 extends JsonSuccess<BaseInfoBean> {
    public CancelAccountVerifyViewModel viewModel;
    @Override
    public void onSuccess(BaseInfoBean response) {
        viewModel.dismissLoadingDialog();
        viewModel.codeVerified.setValue(true);
    }
}
