// Stand-in for the device SDK's product warning message.
package com.calverex.smart.home.sdk.bean;

public class WarnMessageBean {
    public String devId;
    public String msg;
}
