package com.quatator.robotlife.bean;

import java.io.Serializable;
import java.util.List;

public class DeviceInfoListCoolkitBean implements Serializable {

    private List<DeviceInfoCoolkitBean> thingList;

    public List<DeviceInfoCoolkitBean> getThingList() {
        return thingList;
    }

    public void setThingList(List<DeviceInfoCoolkitBean> thingList) {
        this.thingList = thingList;
    }
}
