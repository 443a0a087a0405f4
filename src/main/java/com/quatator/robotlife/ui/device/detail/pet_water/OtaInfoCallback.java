/*
 * Forwards the OTA info list to the detail view model's upgrade-type parsing through
 * accessParseUpgradeType. On failure it logs the error code and message at info level, tagged with
 * the view model's className.
 */
package com.quatator.robotlife.ui.device.detail.pet_water;

import android.util.Log;

import com.calverex.smart.sdk.api.IGetOtaInfoCallback;

import java.util.List;

class OtaInfoCallback implements IGetOtaInfoCallback {
    public DevicePetWaterDetailViewModel viewModel;

    @Override
    public void onSuccess(List upgradeInfoBeanList) {
        DevicePetWaterDetailViewModel.accessParseUpgradeType(viewModel, upgradeInfoBeanList);
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        Log.i(DevicePetWaterDetailViewModel.getLogTag(viewModel), "Get OTA info failed,errorCode=" + errorCode + ",errorMessage=" + errorMessage);
    }
}
