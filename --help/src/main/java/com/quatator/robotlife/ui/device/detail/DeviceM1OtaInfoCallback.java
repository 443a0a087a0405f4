package com.quatator.robotlife.ui.device.detail;

import android.util.Log;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;

import java.util.List;

/**
 * model must be set before either callback fires, since both read it. A failure is only logged,
 * tagged with the model's className.
 */
class DeviceM1OtaInfoCallback implements IGetOtaInfoCallback {

        public DeviceM1DetailViewModel model;

        @Override
        public void onFailure(String code, String error) {
            Log.i(DeviceM1DetailViewModel.classNameOf(model), "Get OTA info failed," +
                    "errorCode=" + code + ","
                    + "errorMessage=" + error);
        }

        @Override
        public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
            DeviceM1DetailViewModel.upgradeTypeOf(model, upgradeInfoBeans);

        }
    }
