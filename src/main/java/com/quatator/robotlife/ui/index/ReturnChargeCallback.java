/*
 * Result callback for IndexViewModel.returnCharge: it logs either outcome, and on success sets
 * chargeReturnLive of the assigned viewModel to true, so viewModel must be set before publishing.
 */
package com.quatator.robotlife.ui.index;

import com.calverex.smart.sdk.api.IResultCallback;
import com.quatator.library.utils.LogUtil;

class ReturnChargeCallback implements IResultCallback {
    public IndexViewModel viewModel;

    @Override
    public void onError(String errCode, String errMsg) {
        LogUtil.logDebugTagged("IndexViewModel", "returnCharge--onError" + errCode + "--" + errMsg);
    }

    @Override
    public void onSuccess() {
        LogUtil.logDebugTagged("IndexViewModel", "returnCharge--onSuccess");
        viewModel.chargeReturnLive.setValue(Boolean.TRUE);
    }
}
