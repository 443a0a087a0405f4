package com.quatator.robotlife.ui.device.detail;

import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;

/**
 * model and level must be set before the result arrives. On success level is copied into the
 * model's selectedType.
 */
class DeviceM1LevelCallbackAlt implements TuyaDeviceHandleUtils.IDeviceHandelResult{

        public DeviceM1DetailViewModel model;
        public int level;

        @Override
        public void onError(String errorCode, String errorMessage) {
            ToastUtils.showToast(errorMessage+"："+errorCode);

        }

        @Override
        public void onSuccess() {
            model.selectedType.setValue(level);
        }
    }
