package com.quatator.robotlife.bean;

import android.graphics.Bitmap;

/**
 * Holds one map for the edit screen. Getters and setters store and return the array and Bitmap
 * references themselves, so a change made through one holder is seen by every other holder of the
 * same array.
 */
public class MapEditInfoBean {
    private String mapID;
    private String mapName;
    private boolean isUseMap;
    private byte[] mapData;
    private byte[] forbidData;
    private Bitmap mapBitmap;
    private int[] mapMaxMinXY;
    private int[] centerOffsetXY;
    private MapDataBean mapDataBean;
    private boolean addMap;

    /**
     * No constructor sets this, so every instance starts unselected until setSelect is called.
     */
    private boolean isSelect;


    /**
     * The only constructor that sets forbidData. Like the second one, it leaves addMap false.
     */
    public MapEditInfoBean(String mapID, String mapName, boolean isUseMap, byte[] mapData, byte[] forbidData, Bitmap mapBitmap, int[] mapMaxMinXY, int[] centerOffsetXY, MapDataBean mapDataBean) {
        this.mapID = mapID;
        this.mapName = mapName;
        this.isUseMap = isUseMap;
        this.mapData = mapData;
        this.forbidData = forbidData;
        this.mapBitmap = mapBitmap;
        this.mapMaxMinXY = mapMaxMinXY;
        this.centerOffsetXY = centerOffsetXY;
        this.mapDataBean = mapDataBean;
    }

    public int[] getCenterOffsetXY() {
        return centerOffsetXY;
    }

    public byte[] getForbidData() {
        return forbidData;
    }

    public Bitmap getMapBitmap() {
        return mapBitmap;
    }

    public byte[] getMapData() {
        return mapData;
    }

    public MapDataBean getMapDataBean() {
        return mapDataBean;
    }

    public String getMapID() {
        return mapID;
    }

    public int[] getMapMaxMinXY() {
        return mapMaxMinXY;
    }

    public String getMapName() {
        return mapName;
    }

    public boolean isAddMap() {
        return addMap;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isUseMap() {
        return isUseMap;
    }

    public void setAddMap(boolean addMap) {
        this.addMap = addMap;
    }

    public void setCenterOffsetXY(int[] centerOffsetXY) {
        this.centerOffsetXY = centerOffsetXY;
    }

    public void setForbidData(byte[] forbidData) {
        this.forbidData = forbidData;
    }

    public void setMapBitmap(Bitmap mapBitmap) {
        this.mapBitmap = mapBitmap;
    }

    public void setMapData(byte[] mapData) {
        this.mapData = mapData;
    }

    public void setMapDataBean(MapDataBean mapDataBean) {
        this.mapDataBean = mapDataBean;
    }

    public void setMapID(String mapID) {
        this.mapID = mapID;
    }

    public void setMapMaxMinXY(int[] mapMaxMinXY) {
        this.mapMaxMinXY = mapMaxMinXY;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setUseMap(boolean useMap) {
        isUseMap = useMap;
    }

    /**
     * forbidData stays null here, so readers of getForbidData must handle null for maps built this
     * way.
     */
    public MapEditInfoBean(String mapID, String mapName, boolean isUseMap, byte[] mapData, Bitmap mapBitmap, int[] mapMaxMinXY, int[] centerOffsetXY, MapDataBean mapDataBean) {
        this.mapID = mapID;
        this.mapName = mapName;
        this.isUseMap = isUseMap;
        this.mapData = mapData;
        this.mapBitmap = mapBitmap;
        this.mapMaxMinXY = mapMaxMinXY;
        this.centerOffsetXY = centerOffsetXY;
        this.mapDataBean = mapDataBean;
    }

    /**
     * The only constructor that sets addMap. forbidData stays null.
     */
    public MapEditInfoBean(String mapID, String mapName, boolean isUseMap, byte[] mapData, Bitmap mapBitmap, int[] mapMaxMinXY, int[] centerOffsetXY, MapDataBean mapDataBean, boolean addMap) {
        this.mapID = mapID;
        this.mapName = mapName;
        this.isUseMap = isUseMap;
        this.mapData = mapData;
        this.mapBitmap = mapBitmap;
        this.mapMaxMinXY = mapMaxMinXY;
        this.centerOffsetXY = centerOffsetXY;
        this.mapDataBean = mapDataBean;
        this.addMap = addMap;
    }
}
