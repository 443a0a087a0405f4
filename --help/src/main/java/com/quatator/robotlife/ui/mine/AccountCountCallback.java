package com.quatator.robotlife.ui.mine;

import com.quatator.library.framwork.net.callback.JsonSuccess;
import com.quatator.robotlife.bean.AccountCountBean;

/**
 * viewModel must be assigned before a response arrives; null data leaves accountCount unchanged.
 */
class AccountCountCallback extends JsonSuccess<AccountCountBean> {

    public MineViewModel viewModel;

    @Override
    public void onSuccess(AccountCountBean requestBean) {
        AccountCountBean.DataEntity data = requestBean.getData();
        if (null != data) viewModel.accountCount.setValue(data);
    }
}
