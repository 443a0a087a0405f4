package com.dorsarel.lib.livi.base.entity.keep.map;

/**
 * A path message of the robot: Base64 point data split into runs at startIndex.
 */
public class PathDataBean {
    private int map_id;
    private String point;
    private int[] startIndex;

    public int getMap_id() {
        return map_id;
    }

    public String getPoint() {
        return point;
    }

    public int[] getStartIndex() {
        return startIndex;
    }

}
