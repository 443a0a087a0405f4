package com.quatator.robotlife.bean;

import java.io.Serializable;
import java.util.List;

public class MapHouseBean implements Serializable {

    private List<Byte> mapByteList;
    private List<Integer> houseId;

    public MapHouseBean() {
    }

    public MapHouseBean(List<Byte> mapByteList, List<Integer> houseId) {
        this.mapByteList = mapByteList;
        this.houseId = houseId;
    }

    public List<Byte> getMapByteList() {
        return mapByteList;
    }

    public void setMapByteList(List<Byte> mapByteList) {
        this.mapByteList = mapByteList;
    }

    public List<Integer> getHouseId() {
        return houseId;
    }

    public void setHouseId(List<Integer> houseId) {
        this.houseId = houseId;
    }
}
