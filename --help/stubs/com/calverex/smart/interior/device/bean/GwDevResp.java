// Stand-in for the device SDK's found-device record.
package com.calverex.smart.interior.device.bean;

public class GwDevResp {
    public String gwId;

    public String getGwId() { return gwId; }
}
