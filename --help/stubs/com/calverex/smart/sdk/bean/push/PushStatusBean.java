// Stand-in for the device SDK's push registration state.
package com.calverex.smart.sdk.bean.push;

public class PushStatusBean {
    public String deviceId;
    public String isPushEnable;

    public String getDeviceId() { return deviceId; }
    public String getIsPushEnable() { return isPushEnable; }
}
