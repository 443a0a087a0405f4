package com.dorsarel.lib.livi.base.entity.keep.map;

import java.util.List;

/**
 * A map message of the robot as it comes in JSON: grid (Base64 of the compressed cells), charger, path, rooms, areas and the record of a clean.
 */
public class MapDataBean {
    private String map_type;
    private int version;
    private boolean haveMap;
    private int map_id;
    private String name;
    private int map_width;
    private int map_height;
    private int map_resolution;
    private int map_ox;
    private int map_oy;
    private String pix;
    private String map_pix;
    private int charge_x;
    private int charge_y;
    private int charge_angle;
    private int direction;
    private String point;
    private String path_point;
    private int[] startIndex;
    private RoomInfoBean[] roomInfo;
    private List<Integer> customizeOrder;
    private String virtual_wall;
    private String fbCleanArea;
    private String fbMopArea;
    private String paintData;
    private int cleanTimes;
    private int[] paintAreaId;
    private int[] paintName;
    private int[] paintYCleanMode;
    private String time;
    private String source;
    private String cleanType;
    private String cleanStatus;
    private int cleanTime;
    private int cleanArea;
    private String cleanOverTime;

    public String getMap_type() {
        return map_type;
    }

    public int getVersion() {
        return version;
    }

    public boolean isHaveMap() {
        return haveMap;
    }

    public int getMap_id() {
        return map_id;
    }

    public String getName() {
        return name;
    }

    public int getMap_width() {
        return map_width;
    }

    public int getMap_height() {
        return map_height;
    }

    public int getMap_resolution() {
        return map_resolution;
    }

    public int getMap_ox() {
        return map_ox;
    }

    public int getMap_oy() {
        return map_oy;
    }

    public String getPix() {
        return pix;
    }

    public String getMap_pix() {
        return map_pix;
    }

    public int getCharge_x() {
        return charge_x;
    }

    public int getCharge_y() {
        return charge_y;
    }

    public int getCharge_angle() {
        return charge_angle;
    }

    public int getDirection() {
        return direction;
    }

    public String getPoint() {
        return point;
    }

    public String getPath_point() {
        return path_point;
    }

    public int[] getStartIndex() {
        return startIndex;
    }

    public RoomInfoBean[] getRoomInfo() {
        return roomInfo;
    }

    public List<Integer> getCustomizeOrder() {
        return customizeOrder;
    }

    public String getVirtual_wall() {
        return virtual_wall;
    }

    public String getFbCleanArea() {
        return fbCleanArea;
    }

    public String getFbMopArea() {
        return fbMopArea;
    }

    public String getPaintData() {
        return paintData;
    }

    public int getCleanTimes() {
        return cleanTimes;
    }

    public int[] getPaintAreaId() {
        return paintAreaId;
    }

    public int[] getPaintName() {
        return paintName;
    }

    public int[] getPaintYCleanMode() {
        return paintYCleanMode;
    }

    public String getTime() {
        return time;
    }

    public String getSource() {
        return source;
    }

    public String getCleanType() {
        return cleanType;
    }

    public String getCleanStatus() {
        return cleanStatus;
    }

    public int getCleanTime() {
        return cleanTime;
    }

    public int getCleanArea() {
        return cleanArea;
    }

    public String getCleanOverTime() {
        return cleanOverTime;
    }

}
