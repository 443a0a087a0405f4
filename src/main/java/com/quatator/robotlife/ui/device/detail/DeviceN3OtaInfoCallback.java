/*
 * OTA info callback whose failure logs the error code and message under the view model's tag. Its
 * success hands the upgrade list to the view model's applyOtaInfo; the model field must be set
 * first.
 */
package com.quatator.robotlife.ui.device.detail;

import android.util.Log;

import com.calverex.smart.sdk.api.IGetOtaInfoCallback;

import java.util.List;

class DeviceN3OtaInfoCallback implements IGetOtaInfoCallback {
    public DeviceN3DetailViewModel model;

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        Log.i(DeviceN3DetailViewModel.getLogTag(this.model), "Get OTA info failed,errorCode=" + errorCode + ",errorMessage=" + errorMessage);
    }

    @Override
    public void onSuccess(List upgrades) {
        DeviceN3DetailViewModel.accessApplyOtaInfo(this.model, upgrades);
    }
}
