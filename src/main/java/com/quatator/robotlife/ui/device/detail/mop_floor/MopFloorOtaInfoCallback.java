package com.quatator.robotlife.ui.device.detail.mop_floor;

import android.util.Log;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;

import java.util.List;

class MopFloorOtaInfoCallback implements IGetOtaInfoCallback {
    public DeviceMopFloorDetailViewModel viewModel;

    @Override
    public void onFailure(final String s, final String s1) {
        // A failure is only logged, under the view model's tag.
        Log.i(DeviceMopFloorDetailViewModel.getTag(viewModel), "Get OTA info failed," + "errorCode=" + s + "," + "errorMessage=" + s1);
    }

    @Override
    public void onSuccess(final List<UpgradeInfoBean> list) {
        // Goes through the static accessor because handleOtaInfo is private.
        DeviceMopFloorDetailViewModel.handleOtaInfo(viewModel, list);
    }

}
