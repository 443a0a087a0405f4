package com.quatator.robotlife.widget;

import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;

/**
 * Any command error shows the R.string.x toast; success only logs.
 */
class CommandSendCallback implements TuyaDeviceHandleUtils.IDeviceHandelResult {

    @Override
    public void onError(String errorCode, String errorMsg) {
        ToastUtils.showToast(UIUtils.getStringRes(R.string.x));
    }

    @Override
    public void onSuccess() {
        LogUtil.logDebugTagged("MainActivity", "app发送指令给服务器成功");
    }
}
