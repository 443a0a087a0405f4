package com.quatator.robotlife.bean;

import java.io.Serializable;
import java.util.List;

public class MapInfoBean implements Serializable {

    private long id;
    private int state;
    private String name;
    private String idString;
    private String mapNameString;
    private long time;
    private List<Byte> data;
    private byte[] mapData;
    private byte[] forbiddenData;
    private String fileUrl;

    public MapInfoBean() {
    }

    public MapInfoBean(long id, int state, String name, String idString, String mapNameString) {
        this.id = id;
        this.state = state;
        this.name = name;
        this.idString = idString;
        this.mapNameString = mapNameString;
    }

    public MapInfoBean(long id, long time, List<Byte> data, byte[] mapData, byte[] forbiddenData) {
        this.id = id;
        this.time = time;
        this.data = data;
        this.mapData = mapData;
        this.forbiddenData = forbiddenData;
    }

    public MapInfoBean(long id, long time, List<Byte> data, byte[] mapData, byte[] forbiddenData, String fileUrl) {
        this.id = id;
        this.time = time;
        this.data = data;
        this.mapData = mapData;
        this.forbiddenData = forbiddenData;
        this.fileUrl = fileUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdString() {
        return idString;
    }

    public void setIdString(String idString) {
        this.idString = idString;
    }

    public String getMapNameString() {
        return mapNameString;
    }

    public void setMapNameString(String mapNameString) {
        this.mapNameString = mapNameString;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<Byte> getData() {
        return data;
    }

    public void setData(List<Byte> data) {
        this.data = data;
    }

    public byte[] getMapData() {
        return mapData;
    }

    public void setMapData(byte[] mapData) {
        this.mapData = mapData;
    }

    public byte[] getForbiddenData() {
        return forbiddenData;
    }

    public void setForbiddenData(byte[] forbiddenData) {
        this.forbiddenData = forbiddenData;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
