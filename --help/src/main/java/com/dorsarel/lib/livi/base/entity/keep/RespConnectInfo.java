package com.dorsarel.lib.livi.base.entity.keep;

/**
 * The robot's reply to the connect info sent over BLE: cmd 2 carries its uuid.
 */
public class RespConnectInfo {
    private int cmd;
    private String uuid;

    public int getCmd() {
        return cmd;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public String toString() {
        return "RespConnectInfo{cmd=" + cmd + ", uuid='" + uuid + "'}";
    }
}
