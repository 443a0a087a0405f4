package com.quatator.robotlife.widget;

import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;

/**
 * The shown clean mode changes only on success, so view and cleanMode must be set before the
 * command result arrives.
 */
class CleanModeCallback implements TuyaDeviceHandleUtils.IDeviceHandelResult {
    public RobotMapEditCommonSurfaceView view;
    public String cleanMode;


    @Override
    public void onError(String errorCode, String errorMessage) {
        ToastUtils.showToast(UIUtils.getStringRes(R.string.device_command_failed));
    }

    @Override
    public void onSuccess() {
        view.setDeviceCleanMode(cleanMode);
        LogUtil.logDebugTagged("MainActivity", "app发送指令给服务器成功");
    }
}
