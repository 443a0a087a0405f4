package com.dorsarel.contour;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of one buildGroup call: the sampled line points, the runs cut from them, and the runs
 * chosen to divide the region.
 */
public class DivisionPathGroup {
    /**
     * 所有的点(沿直线排列)
     */
    public List points;
    /**
     * 组成的线，存在多条的情况，断开为多段
     */
    public List paths;
    /**
     * 被排除的孤立点
     */
    public List excluded;
    /**
     * 覆盖选中点最多的线段
     */
    public DivisionPath bestPath;
    /**
     * 给定最终选择的线段
     */
    public List selectedPaths;
    /**
     * True means one point per row was sampled (steep line); false means one point per column.
     */
    public boolean vertical;

    /**
     * Every list starts empty and non-null; bestPath stays null until buildGroup assigns it.
     */
    public DivisionPathGroup(boolean vertical) {
        this.points = new ArrayList();
        this.paths = new ArrayList();
        this.excluded = new ArrayList();
        this.selectedPaths = new ArrayList();
        this.vertical = vertical;
    }

}
