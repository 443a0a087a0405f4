package com.quatator.robotlife.bean;

import java.io.Serializable;
import java.util.List;

public class MapHouseIndexBean implements Serializable {

    private int houseId;
    private int index;
    private List<Integer> indexList;

    public MapHouseIndexBean() {
    }

    public MapHouseIndexBean(int houseId, List<Integer> indexList) {
        this.houseId = houseId;
        this.indexList = indexList;
    }

    public int getHouseId() {
        return houseId;
    }

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<Integer> getIndexList() {
        return indexList;
    }

    public void setIndexList(List<Integer> indexList) {
        this.indexList = indexList;
    }
}
