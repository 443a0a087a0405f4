package com.dorsarel.model;

/**
 * A run of path coordinates (x,y pairs) of one map.
 */
public class PathPoint {
    public int mapId;
    public float[] points;
    public float[] coords;

    public PathPoint(int mapId, float[] points) {
        this.mapId = mapId;
        this.points = points;
        this.coords = points;
    }
}
