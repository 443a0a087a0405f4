/*
 * Finds which stretches of a two-point line cross a labelled region of a tile grid and picks those
 * that cut it. buildGroup rasterises the line, keeps cells holding the tile's single label as
 * MapPoints, classifies them with setPointType and splits runs of interior points into
 * DivisionPaths scored by how many between-endpoint points they cover. checkPathType and
 * checkPathClosed copy the grid into a shared scratch buffer, write segments as -1 walls, flood
 * from beside a segment and read the cell across it. When the best segment alone leaks, other
 * leaking segments are added as walls and then pruned one at a time.
 */
package com.dorsarel.contour;

import com.dorsarel.util4.Logger;
import com.dorsarel.map.MapState;
import com.dorsarel.observable.BufferStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DivisionPathFinder {

    /**
     * Shared instance created lazily by getInstance; volatile so the double-checked lock never
     * hands out a partly built object.
     */
    public volatile static DivisionPathFinder instance;

    public static DivisionPathFinder getInstance() {
        if (instance == null) {
            synchronized (DivisionPathFinder.class) {
                if (instance == null) {
                    instance = new DivisionPathFinder();
                }
            }
        }
        return instance;
    }

    /**
     * Created on first use by getFiller.
     */
    public FloodFill filler;
    public DivisionPathGroup group;

    /**
     * 分割线组
     *
     * @param mapState 图块的携带的数据
     */
    public DivisionPathGroup buildGroup(MapState mapState) {
        // Read as x1, y1, x2, y2 and rounded to grid cells below.
        float[] scaleValues = mapState.scaleValues;
        if (scaleValues == null) {
            return null;
        }
        long startTime = System.currentTimeMillis();
        //图块里只能有一个标签
        List labels = mapState.getLabels();
        // Any count other than one, an empty list included, gives null.
        if (labels.size() != 1) {
            return null;
        }
        Integer label = (Integer) labels.get(0);
        //图块
        byte[] tileData = mapState.tileData;
        //图块的范围
        int tileX = mapState.tileX;
        int tileY = mapState.tileY;
        //起始点（两点确定一条直线）
        int pX1 = Math.round(scaleValues[0]);
        int pY1 = Math.round(scaleValues[1]);
        int pX2 = Math.round(scaleValues[2]);
        int pY2 = Math.round(scaleValues[3]);
        //起始点相同的话，没法处理
        if (pX1 == pX2 && pY1 == pY2) {
            return null;
        }
        DivisionPathGroup result;
        // Equal x means an undefined slope, so the column at that x is scanned directly instead of
        // using y = kx + b.
        if (pX1 == pX2) {
            //纵轴上的线(垂直)
            result = new DivisionPathGroup(true);
            List points = result.points;
            //选中的范围(Y轴)
            int sR = Math.min(pY1, pY2);
            int eR = Math.max(pY1, pY2);

            int pX = pX1;
            boolean selected = false;
            for (int pY = 0; pY < tileY; pY++) {
                // Row-major index: cell (x, y) sits at x + y * tileX.
                int dataIndex = pX + pY * tileX;
                int lineType = tileData[dataIndex];
                if (lineType == label) {
                    //构建点，周围满足条件的点(TOP,BOTTOM, LEFT, RIGHT, LT, LB, RT, RB)
                    MapPoint mapPoint = new MapPoint();
                    mapPoint.pointX = pX;
                    mapPoint.pointY = pY;
                    mapPoint.dataY = pY;
                    mapPoint.dataIndex = dataIndex;
                    // Selected when the row lies between the two endpoints, inclusive; cells
                    // outside still join the list so segments can run past the endpoints.
                    mapPoint.selected = pY >= sR && pY <= eR;
                    if (!selected) {
                        selected = mapPoint.selected;
                    }
                    setPointType(mapPoint, tileX, tileY, tileData, label);
                    points.add(mapPoint);
                }
            }
            //没有点位于选中范围内，直接排除
            if (!selected) {
                return null;
            }
        } else {
            //斜线
            float pK = (pY2 - pY1) / (float) (pX2 - pX1);
            float pB = pY1 - pK * pX1;
            //是否垂直倾斜超过45度，否则是水平
            boolean vertical = false;
            // With |k| > 1 one row step moves less than one column, so scanning rows gives one
            // point per row without gaps; otherwise columns are scanned, one point per column.
            if (Math.abs(pK) > 1) {
                vertical = true;
            }
            result = new DivisionPathGroup(vertical);
            List points = result.points;
            boolean selected = false;
            if (vertical) {
                //垂直倾斜超过了45度(按Y轴选取范围)
                int sR = Math.min(pY1, pY2);
                int eR = Math.max(pY1, pY2);
                for (int pY = 0; pY < tileY; pY++) {
                    //x = (y-b)/k; b=y–kx
                    int pX = Math.round((pY - pB) / pK);

                    // The line can leave the tile on either side; those rows are skipped.
                    if (pX < 0 || pX >= tileX) {
                        continue;
                    }
                    int dataIndex = pY * tileX + pX;
                    int lineType = tileData[dataIndex];
                    if (lineType == label) {
                        MapPoint mapPoint = new MapPoint();
                        mapPoint.pointX = pX;
                        mapPoint.pointY = pY;
                        mapPoint.dataY = pY;
                        mapPoint.dataIndex = dataIndex;
                        mapPoint.selected = pY >= sR && pY <= eR;
                        if (!selected) {
                            selected = mapPoint.selected;
                        }
                        setPointType(mapPoint, tileX, tileY, tileData, label);
                        points.add(mapPoint);
                    }
                }
            } else {
                //斜线水平(按X轴选取范围)
                int sR = Math.min(pX1, pX2);
                int eR = Math.max(pX1, pX2);
                for (int pX = 0; pX < tileX; pX++) {
                    //y = kx+b
                    int pY = Math.round(pX * pK + pB);
                    if (pY < 0 || pY >= tileY) {
                        continue;
                    }
                    int dataIndex = pY * tileX + pX;
                    int lineType = tileData[dataIndex];
                    if (lineType == label) {
                        MapPoint mapPoint = new MapPoint();
                        mapPoint.pointX = pX;
                        mapPoint.pointY = pY;
                        mapPoint.dataY = pY;
                        mapPoint.dataIndex = dataIndex;
                        //位于选定范围内的点
                        mapPoint.selected = pX >= sR && pX <= eR;
                        if (!selected) {
                            selected = mapPoint.selected;
                        }
                        setPointType(mapPoint, tileX, tileY, tileData, label);
                        points.add(mapPoint);
                    }
                }
            }
            // Reached only when no label cell on the line lies between the endpoints.
            if (!selected) {
                return null;
            }
        }
        //按边界点把线上的点分成多段
        List points = result.points;
        List paths = result.paths;
        int pointsSize = points.size();
        DivisionPath lastDp = null;
        boolean range = false;
        // Segments open at an interior point (type 2) and close at the next edge point (type 1),
        // which becomes endIndex; an interior run that reaches the end of the list with no edge
        // point after it is never added. Example: types 1,1,2,1 put index 0 in excluded and give
        // one segment from 1 to 3.
        for (int index = 0; index < pointsSize; index++) {
            MapPoint mapPoint = (MapPoint) points.get(index);
            if (mapPoint.type == 2) {
                if (!range) {
                    lastDp = new DivisionPath();
                    //startIndex向前一位
                    lastDp.startIndex = index - 1;
                    range = true;
                }
            } else if (mapPoint.type == 1) {
                if (!range) {
                    //孤立的边界点加入排除列表
                    if (index == pointsSize - 1 || ((MapPoint) points.get(index + 1)).type == 1) {
                        result.excluded.add(mapPoint);
                    }
                    continue;
                }
                //线结束了
                lastDp.endIndex = index;
                paths.add(lastDp);
                range = false;
            }
        }
        points = result.points;
        if (points.size() == 0) {
            return null;
        }
        paths = result.paths;
        if (paths.size() == 0) {
            return null;
        }
        //统计每段覆盖的选中点数量
        Iterator iterator = paths.iterator();
        while (iterator.hasNext()) {
            DivisionPath dp = (DivisionPath) iterator.next();
            // Counts selected points over the whole range, both end points included; a startIndex
            // of -1 is skipped by the bounds check.
            for (int index = dp.startIndex; index <= dp.endIndex; index++) {
                //小于0的值不合法
                if (index < 0 || index >= points.size()) {
                    continue;
                }
                MapPoint mapPoint = (MapPoint) points.get(index);
                if (mapPoint.selected) {
                    dp.score++;
                }
            }
        }
        DivisionPath bestPath = null;
        // A single segment is copied, so bestPath is not the object held in paths; with several,
        // the first segment with the highest score wins because the comparison is strict.
        if (paths.size() == 1) {
            DivisionPath originPath = (DivisionPath) paths.get(0);
            bestPath = new DivisionPath();
            //复制为新的对象
            bestPath.startIndex = originPath.startIndex;
            bestPath.endIndex = originPath.endIndex;
            bestPath.type = 0;
            bestPath.score = originPath.score;
        } else {
            //有多个断开就留住最好的
            iterator = paths.iterator();
            while (iterator.hasNext()) {
                DivisionPath dp = (DivisionPath) iterator.next();
                if (bestPath == null || dp.score > bestPath.score) {
                    bestPath = dp;
                }
            }
        }
        result.bestPath = bestPath;
        // A segment covering no point between the endpoints is not accepted.
        if (result.bestPath == null || result.bestPath.score == 0) {
            return null;
        }
        // Narrowed to byte to match the element type of tileData.
        byte pathType = label.byteValue();
        DivisionPath chosenPath = result.bestPath;
        if (chosenPath == null) {
            return result;
        }
        List resultPaths = result.paths;
        List selectedPaths = result.selectedPaths;
        // With one segment its copy is used as is; otherwise the chosen segment is kept alone when
        // its own fill check gives 1.
        if (resultPaths.size() <= 1) {
            selectedPaths.add(chosenPath);
        } else if (checkPathType(result, chosenPath, tileX, tileY, tileData, pathType) == 1) {
            selectedPaths.add(chosenPath);
        } else {
            // Collects every segment whose own wall leaks (type 2); the chosen segment is among
            // them when it leaks too, since it is the same object as in paths.
            List<DivisionPath> otherPaths = new ArrayList();
            Iterator<DivisionPath> it = resultPaths.iterator();
            while (it.hasNext()) {
                DivisionPath dp = it.next();
                int checkPathType = checkPathType(result, dp, tileX, tileY, tileData, pathType);
                if (checkPathType == 2) {
                    otherPaths.add(dp);
                }
            }
            // Working list that is pruned below and finally becomes selectedPaths.
            List<DivisionPath> otherPathMarks = new ArrayList<>(otherPaths);
            // First test with all leaking segments as walls at once; 2 means even that set does
            // not stop the fill, and selectedPaths is left empty.
            int type = checkPathClosed(result, chosenPath, otherPathMarks, tileX, tileY, tileData, pathType);
            if (type == 2) {
                Logger.logInfo("所有闭合区都堵上了，还是无法闭合，算法有问题，先直接返回");
            } else {
                Logger.logInfo("getDivisionPathGroup_3");
                // Marked segments are never removed; marking the chosen one keeps it if it is in
                // the list.
                chosenPath.marked = true;
                while (true) {
                    int index = 0;
                    // index advances only past marked segments: removing one shifts the next into
                    // the same index, and a re-added one goes to the end already marked, so each
                    // unmarked segment is tested once and the loop ends.
                    while (index < otherPathMarks.size()) {
                        DivisionPath dPath = otherPathMarks.get(index);
                        if (dPath.marked) {
                            index++;
                        } else {
                            otherPathMarks.remove(dPath);
                            // Retests from the chosen segment with the remaining segments as
                            // walls; the removed segment's cells hold their value from tileData
                            // again.
                            int checkPathClosed = checkPathClosed(result, chosenPath, otherPathMarks, tileX, tileY, tileData, pathType);
                            if (checkPathClosed == 2) {
                                Logger.logInfo("移除后无法闭合，设置为闭合相关，并加回去");
                                dPath.marked = true;
                                otherPathMarks.add(dPath);
                            } else {
                                Logger.logInfo("移除后仍闭合，移除就移除了");
                            }
                        }
                    }
                    // The outer loop always makes exactly one pass.
                    break;
                }
                // Every segment left in the list is marked at this point.
                selectedPaths.clear();
                selectedPaths.addAll(otherPathMarks);
            }
        }
        Logger.logInfoObjects("getRealDivisionLine during:", System.currentTimeMillis() - startTime);
        return result;
    }

    /**
     * 检查线的两端
     *
     * @param group    哪组
     * @param dp       哪条线
     * @param tileX    图块的宽
     * @param tileY    图块的高
     * @param tileData 图数据
     * @param pathType 图块的类型
     * @return 0：没有找到断点，1：泛洪未到达另一侧，2：泛洪到达另一侧
     */
    public final int checkPathType(DivisionPathGroup group, DivisionPath dp, int tileX, int tileY, byte[] tileData, byte pathType) {
        int result;
        // Types 1 and 2 are cached on the segment; a result of 0 is recomputed on each call.
        if (dp.type != 0) {
            return dp.type;
        }
        List points = group.points;
        //复制图块里的数据
        BufferStore instance = ScratchBuffers.getInstance();
        int length = tileData.length;
        byte[] tempData = (byte[]) instance.getBuffer("dataBuf");
        if (tempData == null || tempData.length != length) {
            tempData = new byte[length];
            instance.setBuffer("dataBuf", tempData);
        }
        int waterValue = -1;
        int start = dp.startIndex;
        int end = dp.endIndex;
        //重新赋值
        System.arraycopy(tileData, 0, tempData, 0, tempData.length);
        //标记线段上的所有点
        for (int i = start; i <= end; i++) {
            // Every point of this segment, from the point before the run to its closing edge
            // point, becomes -1.
            tempData[((MapPoint) points.get(i)).dataIndex] = (byte) waterValue;
        }
        //排除的点同样标记
        Iterator it = group.excluded.iterator();
        while (it.hasNext()) {
            tempData[((MapPoint) it.next()).dataIndex] = (byte) waterValue;
        }
        //找到线段内第一个内部点
        int testJ = start + 1;
        MapPoint firstPoint;
        while (true) {
            if (testJ >= end) {
                firstPoint = null;
                break;
            }
            firstPoint = (MapPoint) points.get(testJ);
            if (firstPoint.type == 2) {
                break;
            }
            testJ++;
        }
        if (firstPoint == null) {
            result = 0;
            dp.type = (byte) result;
            return result;
        }
        // Interior points are never on the tile border, so the cells left and right exist. With
        // one point per row, the right neighbour is not a line point and started as the label, so
        // -1 there can only come from the fill started on the left.
        if (group.vertical) {
            //基于第一点泛洪(left灌溉)
            getFiller().fill(tempData, tileX, tileY, pathType, (byte) waterValue, firstPoint.pointX - 1, firstPoint.dataY);
            //泛洪后，判定标记点位置值的情况
            byte newValue = tempData[firstPoint.dataIndex + 1];
            if (newValue == waterValue) {
                result = 2;
                dp.type = (byte) result;
                return result;
            }
        } else {
            // One point per column here, so the fill starts above the point and the test reads the
            // cell below it at dataIndex + tileX.
            getFiller().fill(tempData, tileX, tileY, pathType, (byte) waterValue, firstPoint.pointX, firstPoint.dataY - 1);
            if (tempData[firstPoint.dataIndex + tileX] == waterValue) {
                result = 2;
                dp.type = (byte) result;
                return result;
            }
        }
        result = 1;
        dp.type = (byte) result;
        return result;
    }

    /**
     * 验证断线是否会闭合，0表示没有找到断点，1表示能够闭合，2表示不能闭合
     */
    public final int checkPathClosed(DivisionPathGroup group, DivisionPath path, List excluded, int tileX, int tileY, byte[] tileData, byte pathType) {
        List points = group.points;
        BufferStore instance = ScratchBuffers.getInstance();
        int length = tileData.length;
        byte[] tempData = (byte[]) instance.getBuffer("dataBuf");
        if (tempData == null || tempData.length != length) {
            tempData = new byte[length];
            instance.setBuffer("dataBuf", tempData);
        }
        // Unlike checkPathType, the path itself is not written as a wall: only the listed segments
        // and the isolated points are.
        byte lineValue = -1;
        System.arraycopy(tileData, 0, tempData, 0, tempData.length);
        Iterator it = excluded.iterator();
        while (it.hasNext()) {
            DivisionPath dp = (DivisionPath) it.next();
            for (int index = dp.startIndex; index <= dp.endIndex; index++) {
                MapPoint mp = (MapPoint) points.get(index);
                tempData[mp.dataIndex] = lineValue;
            }
        }
        Iterator excludedIt = group.excluded.iterator();
        while (excludedIt.hasNext()) {
            tempData[((MapPoint) excludedIt.next()).dataIndex] = lineValue;
        }
        int start = path.startIndex;
        int end = path.endIndex;
        // Same search for the first interior point as in checkPathType; 0 is returned when none is
        // found.
        int i = start + 1;
        MapPoint firstPoint;
        while (true) {
            if (i >= end) {
                firstPoint = null;
                break;
            }
            firstPoint = (MapPoint) points.get(i);
            if (firstPoint.type == 2) {
                break;
            }
            i++;
        }
        if (firstPoint == null) {
            return 0;
        }
        // Same one-sided fill and test as checkPathType: 2 when the cell across the point turned
        // -1, 1 otherwise.
        if (group.vertical) {
            getFiller().fill(tempData, tileX, tileY, pathType, lineValue, firstPoint.pointX - 1, firstPoint.dataY);
            byte newValue = tempData[firstPoint.dataIndex + 1];
            if (newValue == lineValue) {
                return 2;
            }
            return 1;
        }
        getFiller().fill(tempData, tileX, tileY, pathType, lineValue, firstPoint.pointX, firstPoint.dataY - 1);
        byte newValue = tempData[firstPoint.dataIndex + tileX];
        if (newValue == lineValue) {
            return 2;
        }
        return 1;
    }


    /**
     * Lazily creates one FloodFill per finder, double-checked under a lock on this instance.
     */
    public final FloodFill getFiller() {
        if (filler == null) {
            synchronized (this) {
                if (filler == null) {
                    filler = new FloodFill();
                }
            }
        }
        return filler;
    }

    /**
     * 设置点的类型(周围的类型情况)：周围8个点都属于同一标签时为2，否则为1
     */
    public final void setPointType(MapPoint mapPoint, int tileX, int tileY, byte[] tileData, int label) {
        int pX = mapPoint.pointX;
        int pY = mapPoint.dataY;
        int dataIndex = mapPoint.dataIndex;
        byte type = 2;
        //边框是border
        if (pX <= 0 || pX >= tileX - 1 || pY <= 0 || pY >= tileY - 1) {
            mapPoint.type = 1;
            return;
        }
        // Checks the 3x3 block around the point, itself included. Example with tileX = 10: point
        // (3,4) at index 43 reads 32–34, 42–44 and 52–54.
        for (int i = -1; i < 2; i++) {
            for (int j = -1; j < 2; j++) {
                int dtIn = dataIndex + i + (j * tileX);
                if (tileData[dtIn] != label) {
                    type = 1;
                    // break leaves only the inner loop; the outer loop keeps reading, but type
                    // stays 1.
                    break;
                }
            }
        }
        mapPoint.type = type;
    }
}
