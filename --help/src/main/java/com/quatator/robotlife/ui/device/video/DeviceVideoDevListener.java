package com.quatator.robotlife.ui.device.video;

import com.calverex.smart.sdk.api.IDevListener;
import com.quatator.library.utils.LogUtil;

/**
 * Only logs device events under the activity's tag. activity must be set before any callback
 * arrives, because tagOf reads its TAG.
 */
class DeviceVideoDevListener implements IDevListener {

    public DeviceVideoPlayActivity activity;

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        LogUtil.logDebugTagged(DeviceVideoPlayActivity.tagOf(activity), "onDpUpdate--" + devId+"--"+dpStr);
    }

    @Override
    public void onRemoved(String devId) {
        LogUtil.logDebugTagged(DeviceVideoPlayActivity.tagOf(activity), "onRemoved--" + devId);
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        LogUtil.logDebugTagged(DeviceVideoPlayActivity.tagOf(activity), "onStatusChanged--" + devId+"--"+online);

    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
        LogUtil.logDebugTagged(DeviceVideoPlayActivity.tagOf(activity), "onNetworkStatusChanged--" + devId+"--"+status);

    }

    @Override
    public void onDevInfoUpdate(String devId) {
        LogUtil.logDebugTagged(DeviceVideoPlayActivity.tagOf(activity), "onDevInfoUpdate--" + devId);

    }
}
