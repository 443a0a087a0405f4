package com.dorsarel.contour;

/**
 * A run of consecutive entries in the group's points list, given by inclusive indices.
 */
public class DivisionPath {
    /**
     * May be -1 when the run opens at the very first point; readers skip indices below 0.
     */
    public int startIndex;
    public int endIndex;
    /**
     * 0：未检查或没有断点
     * 1：泛洪未到达另一侧
     * 2：泛洪到达另一侧
     */
    public byte type;
    /**
     * 当存在多条分段时，覆盖的选中点数量最多的作为最佳
     */
    public int score;
    /**
     * 用于对所有闭合的线标记是否相关联
     */
    public boolean marked;

    @Override
    public String toString() {
        return "DivisionPath{" +
                "startIndex=" + startIndex +
                ", endIndex=" + endIndex +
                ", type=" + type +
                '}';
    }
}
