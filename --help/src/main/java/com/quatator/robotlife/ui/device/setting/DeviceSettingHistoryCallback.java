package com.quatator.robotlife.ui.device.setting;

import com.calverex.smart.android.sweeper.IThingDelHistoryCallback;
import com.quatator.library.utils.LogUtil;

/**
 * Logs the result of deleting history. Neither callback changes any state or reports back to a
 * caller.
 */
class DeviceSettingHistoryCallback implements IThingDelHistoryCallback {
    @Override
    public void onError(String s, String s1) {
        LogUtil.logDebugTagged("onError", "errorCode = " + s + "； errorMessage = " + s1);
    }

    @Override
    public void onSuccess() {
        LogUtil.logDebugTagged("onSuccess", "清楚历史地图数据成功");
    }
}
