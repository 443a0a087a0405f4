package com.quatator.robotlife.bean;

import java.io.Serializable;
import java.util.List;

public class GryroscopeHistoryClearDetailBean implements Serializable {

    private List<String> dataList;
    private String startRow;
    private boolean hasNext;

    public List<String> getDataList() {
        return dataList;
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
    }

    public String getStartRow() {
        return startRow;
    }

    public void setStartRow(String startRow) {
        this.startRow = startRow;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
