package com.dorsarel.lib.livi.base.entity.keep.map;

import java.util.List;

/**
 * Holds one transfer record. Fields are public, so the accessors add no checks and both ways of
 * access are equivalent.
 */
public class TransferDataBean {

    public String devId;
    public String startRow;
    public int datatype;
    public int mapId;
    public int startTime;
    public boolean hasNext;
    public int subRecordId;
    public int endTime;
    public int status;
    public byte[] data;

    /**
     * Returns the array itself, not a copy, so changes by a caller show in this object.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Stores the array as given; later changes to it by the caller show here.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public List<String> dataList;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getStartRow() {
        return startRow;
    }

    public void setStartRow(String startRow) {
        this.startRow = startRow;
    }

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public int getMapId() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    /**
     * Named after the boolean hasNext field in bean style.
     */
    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public int getSubRecordId() {
        return subRecordId;
    }

    public void setSubRecordId(int subRecordId) {
        this.subRecordId = subRecordId;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getDataList() {
        return dataList;
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
    }

    @Override
    public String toString() {
        // data is left out of the text, so byte payloads never reach the log; dataList is printed
        // in full.
        return "TransferDataBean{" +
                "devId='" + devId + '\'' +
                ", startRow='" + startRow + '\'' +
                ", datatype=" + datatype +
                ", mapId=" + mapId +
                ", startTime=" + startTime +
                ", hasNext=" + hasNext +
                ", subRecordId=" + subRecordId +
                ", endTime=" + endTime +
                ", status=" + status +
                ", dataList=" + dataList +
                '}';
    }

}
