package com.quatator.robotlife.bean;

import java.io.Serializable;
import java.util.List;

public class OtaInfoListCoolkit implements Serializable {

    private String deviceid;
    private String version;
    private List<Object> binList;

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<Object> getBinList() {
        return binList;
    }

    public void setBinList(List<Object> binList) {
        this.binList = binList;
    }
}
