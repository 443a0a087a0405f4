/*
 * Logs both outcomes of a sweeper history-deletion call under the tags "onError" and "onSuccess",
 * with the error code and message on failure; it changes no state.
 */
package com.quatator.robotlife.ui.device.setting;

import com.calverex.smart.android.sweeper.IThingDelHistoryCallback;
import com.quatator.library.utils.LogUtil;

class DeviceSettingHistoryCallback implements IThingDelHistoryCallback {
    @Override
    public void onError(String errorCode, String errorMessage) {
        LogUtil.logDebugTagged("onError", "errorCode = " + errorCode + "； errorMessage = " + errorMessage);
    }

    @Override
    public void onSuccess() {
        LogUtil.logDebugTagged("onSuccess", "清楚历史地图数据成功");
    }
}
