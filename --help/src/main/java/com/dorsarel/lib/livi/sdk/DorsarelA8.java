package com.dorsarel.lib.livi.sdk;

import android.content.Context;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The A8 robot suite: opens a device of the Dorsarel SDK on its robot screen; openRobotPage passes the
 * model and name of the device alongside it.
 */
public interface DorsarelA8 {

   boolean connectA8Device(Context context, DeviceBean device, String code);

   boolean openRobotPage(Context context, DeviceBean device, String model, String name);

    void registerProviders();

    CommonListener getListener(String action);

    List getDeviceList();
}
