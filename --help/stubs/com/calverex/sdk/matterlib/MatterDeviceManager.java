// Stand-in for the Matter SDK's device registry: a bound device with a Matter node id is a Matter device.
package com.calverex.sdk.matterlib;

import android.text.TextUtils;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

public class MatterDeviceManager {
    private static final MatterDeviceManager INSTANCE = new MatterDeviceManager();

    public static MatterDeviceManager getInstance() {
        return INSTANCE;
    }

    public ThingMatterDeviceBean getMatterDeviceBean(String devId) {
        DeviceBean device = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device == null || TextUtils.isEmpty(device.getNodeId())) {
            return null;
        }
        ThingMatterDeviceBean bean = new ThingMatterDeviceBean();
        bean.nodeId = Long.parseLong(device.getNodeId(), 16);
        bean.fabricId = ChipControllerHolder.getInstance().getFabricInfo().fabricId;
        return bean;
    }
}
