package com.dorsarel.model;

import java.util.Arrays;

/**
 * Cloneable with a shallow clone: a cloned zone shares the path array until the caller swaps in
 * copyPath().
 */
public class LocationZone implements Cloneable{
    public byte type;
    public float[] path;// 4个坐标点
    public Integer rangeMin;
    public Integer rangeMax;
    public int index;


    /**
     * Lazily allocates 8 floats, x/y pairs for the 4 points (4 × 2 = 8), so this never returns
     * null.
     */
    public float[] getPath() {
        if(path==null){
            path=new float[8];
        }
        return path;
    }
    /**
     * Returns a new array, so later edits do not reach this zone; it also allocates the source
     * path if it was null.
     */
    public float[] copyPath() {
        float[] orgin=getPath();
        float[] path=new float[orgin.length];
        System.arraycopy(orgin, 0, path, 0, orgin.length);
        return path;
    }

    @Override
    public Object clone() {
        Object o;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            o = new LocationZone();
        }
        return o;
    }

    /**
     * Equality is identity, so list lookups like contains() match only the same instance.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public String toString() {
        return "LocationZone{" +
                "type=" + type +
                ", path=" + Arrays.toString(path) +
                '}';
    }
}
