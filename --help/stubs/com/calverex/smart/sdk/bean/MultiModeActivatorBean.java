// Stand-in for the device SDK's multi-mode binding request.
package com.calverex.smart.sdk.bean;

public class MultiModeActivatorBean {
    public String ssid;
    public String pwd;
    public String token;
    public String uuid;
    public String mac;
    public String address;
    public int deviceType;
    public long homeId;
    public long timeout;
}
