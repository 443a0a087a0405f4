/*
 * Callback for a device command whose success only writes a debug log line tagged MainActivity.
 * Any failure shows a fixed string-resource toast to the user.
 */
package com.quatator.robotlife.ui.device.detail;

import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.uitils.ToastUtils;
import com.quatator.robotlife.uitils.TuyaDeviceHandleUtils;

class DeviceN3CommandCallback implements TuyaDeviceHandleUtils.IDeviceHandelResult {
    @Override
    public void onError(String code, String error) {
        ToastUtils.showToast(UIUtils.getStringRes(R.string.x));
    }

    @Override
    public void onSuccess() {
        LogUtil.logDebugTagged("MainActivity", "app发送指令给服务器成功");
    }
}
