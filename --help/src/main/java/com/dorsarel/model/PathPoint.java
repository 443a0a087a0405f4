package com.dorsarel.model;

/**
 * A run of path coordinates (x,y pairs) of one map.
 */
public class PathPoint implements Cloneable {
    public int mapId;
    public float[] points;
    public float[] coords;

    public PathPoint(int mapId, float[] points) {
        this.mapId = mapId;
        this.points = points;
        this.coords = points;
    }

    /**
     * A copy with its own coordinate array.
     */
    @Override
    public PathPoint clone() {
        return new PathPoint(mapId, points == null ? null : points.clone());
    }
}
