package com.dorsarel.ble;

import com.dorsarel.lib.livi.base.entity.keep.RespConnectInfo;
import com.google.gson.reflect.TypeToken;

/**
 * Gson type of the robot's connect reply.
 */
public class ConnectInfoType extends TypeToken<RespConnectInfo> {
    public final BleActivator.ConnectListener listener;

    public ConnectInfoType(BleActivator.ConnectListener listener) {
        this.listener = listener;
    }
}
