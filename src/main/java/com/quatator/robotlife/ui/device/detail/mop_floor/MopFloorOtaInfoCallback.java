/*
 * Receives OTA info from the SDK. Failures are logged under the view model's tag with the error
 * code and message. A successful upgrade list is passed to the view model's classification of
 * upgrade types through its static accessor.
 */
package com.quatator.robotlife.ui.device.detail.mop_floor;

import android.util.Log;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;

import java.util.List;

class MopFloorOtaInfoCallback implements IGetOtaInfoCallback {
    public DeviceMopFloorDetailViewModel viewModel;

    @Override
    public void onFailure(final String errorCode, final String errorMessage) {
        Log.i(DeviceMopFloorDetailViewModel.getTag(viewModel), "Get OTA info failed," + "errorCode=" + errorCode + "," + "errorMessage=" + errorMessage);
    }

    @Override
    public void onSuccess(final List<UpgradeInfoBean> upgrades) {
        DeviceMopFloorDetailViewModel.handleOtaInfo(viewModel, upgrades);
    }

}
