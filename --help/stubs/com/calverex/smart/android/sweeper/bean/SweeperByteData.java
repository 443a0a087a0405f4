// Stand-in for the sweeper kit's live channel message.
package com.calverex.smart.android.sweeper.bean;

public class SweeperByteData {
    public String devId;
    public int type;
    public byte[] data;

    public SweeperByteData(String devId, int type, byte[] data) {
        this.devId = devId;
        this.type = type;
        this.data = data;
    }

    public String getDevId() { return devId; }
    public int getType() { return type; }
    public byte[] getData() { return data; }
}
