package com.quatator.robotlife.widget;

import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;

/**
 * Success is silent; any failure shows the generic operation-failed toast.
 */
class DeviceHandleResultCallback implements TuyaDeviceHandleUtils.IDeviceHandelResult {
    
    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        ToastUtils.showToast(UIUtils.getStringRes(R.string.operation_failed));
    }
}
