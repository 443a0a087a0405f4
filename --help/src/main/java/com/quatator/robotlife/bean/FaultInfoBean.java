package com.quatator.robotlife.bean;

import java.io.Serializable;

public class FaultInfoBean implements Serializable {

    private String value;
    private long timeStamp;
    private String timeStr;
    private String faultDesc;
    private String deviceIconUrl;
    private boolean showH5;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getFaultDesc() {
        return faultDesc;
    }

    public void setFaultDesc(String faultDesc) {
        this.faultDesc = faultDesc;
    }

    public String getDeviceIconUrl() {
        return deviceIconUrl;
    }

    public void setDeviceIconUrl(String deviceIconUrl) {
        this.deviceIconUrl = deviceIconUrl;
    }

    public boolean isShowH5() {
        return showH5;
    }

    public void setShowH5(boolean showH5) {
        this.showH5 = showH5;
    }
}
