// Stand-in for the device SDK's MQTT transfer message.
package com.calverex.smart.home.sdk.bean;

public class TransferDataBean {
    public String devId;
    public byte[] data;

    public TransferDataBean(String devId, byte[] data) {
        this.devId = devId;
        this.data = data;
    }

    public String getDevId() { return devId; }
    public byte[] getData() { return data; }
}
