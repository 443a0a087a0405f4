// Stand-in for the Matter SDK's device command pipeline base.
package com.calverex.sdk.matterlib;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.sdk.api.IThingDataCallback;

public abstract class BaseMatterPipeline {
    public final String deviceId;
    public IThingDataCallback<String> callback;

    public BaseMatterPipeline(String deviceId) {
        this.deviceId = deviceId;
    }

    public abstract int getCommunicationType();

    public abstract boolean isAvailable();

    public abstract String getTypeName();

    public abstract void sendCommand(String reqType, JSONObject parameters, IThingDataCallback<String> resultCallback);
}
