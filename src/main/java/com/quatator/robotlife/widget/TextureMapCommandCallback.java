/*
 * Result handler for a device command: success only writes a debug log, while an error shows the
 * localized command-failed toast and ignores the code and message.
 */
package com.quatator.robotlife.widget;

import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;

class TextureMapCommandCallback implements TuyaDeviceHandleUtils.IDeviceHandelResult {

    @Override
    public void onSuccess() {
        LogUtil.logDebugTagged("MainActivity", "app发送指令给服务器成功vvvv");
    }

    @Override
    public void onError(String code, String error) {
        ToastUtils.showToast(UIUtils.getStringRes(R.string.device_command_failed));
    }
}
