package com.quatator.robotlife.bean;

import java.io.Serializable;

public class OtaRequestInfoCoolkit implements Serializable {

    private String deviceid;
    private String model;
    private String version;

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
