package com.quatator.robotlife.bean;

import android.graphics.Bitmap;

public class MapManageDataBean {

    private long mapId;
    private String mapName;
    private long dateTime;
    private Bitmap bitmap;
    private byte[] mapOriginalData;
    private byte[] forbiddenData;
    private String fileUrl;
    private int state;

    public MapManageDataBean() {
    }

    public MapManageDataBean(long mapId, String mapName, long dateTime, Bitmap bitmap, byte[] mapOriginalData, byte[] forbiddenData) {
        this.mapId = mapId;
        this.mapName = mapName;
        this.dateTime = dateTime;
        this.bitmap = bitmap;
        this.mapOriginalData = mapOriginalData;
        this.forbiddenData = forbiddenData;
    }

    public MapManageDataBean(long mapId, String mapName, long dateTime, Bitmap bitmap, byte[] mapOriginalData, byte[] forbiddenData, String fileUrl) {
        this.mapId = mapId;
        this.mapName = mapName;
        this.dateTime = dateTime;
        this.bitmap = bitmap;
        this.mapOriginalData = mapOriginalData;
        this.forbiddenData = forbiddenData;
        this.fileUrl = fileUrl;
    }

    public long getMapId() {
        return mapId;
    }

    public void setMapId(long mapId) {
        this.mapId = mapId;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public byte[] getMapOriginalData() {
        return mapOriginalData;
    }

    public void setMapOriginalData(byte[] mapOriginalData) {
        this.mapOriginalData = mapOriginalData;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
