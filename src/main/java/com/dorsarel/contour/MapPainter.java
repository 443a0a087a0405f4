/*
 * Paints a map whose cells each hold one byte of resource type, and answers hit and adjacency
 * questions about that map. buildLabelPositions draws each present type's cells as points on a
 * bitmap and returns a label anchor per type. Its colors come from assignColors, which colors the
 * type-adjacency graph built by buildAdjacencyMatrix so that touching types try to differ.
 * allZonesAdjoin reuses the same matrix with canReach to check that a set of types forms one
 * connected group. isCircleHitRect and isChargeHit test a focus point against a segment or
 * quadrilateral zone, the latter through isSegmentHitTarget, computeAngle and normalizeAngle.
 * Scratch arrays live in the shared ScratchBuffers store and are reused across calls, while
 * palettes and bitmaps are cached in fields after first use.
 */
package com.dorsarel.contour;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.SparseArray;

import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.locale.AppContext;
import com.dorsarel.util4.Logger;
import com.dorsarel.map.MapState;
import com.dorsarel.map2.SettingsModel;
import com.dorsarel.model.LocationZone;
import com.dorsarel.model.MapBean;
import com.dorsarel.model.PathPoint;
import com.dorsarel.observable.BufferStore;
import com.dorsarel.overlay.BadgeOverlay;
import com.dorsarel.overlay.BitmapOverlay;
import com.dorsarel.overlay.BitmapOverlay2;
import com.dorsarel.overlay.DashedRouteOverlay;
import com.dorsarel.overlay.DimensionOverlay;
import com.dorsarel.overlay.FilterIdsOverlay;
import com.dorsarel.overlay.HaloOverlay;
import com.dorsarel.overlay.LabelOverlay;
import com.dorsarel.overlay.LineHandleOverlay;
import com.dorsarel.overlay.MapRenderer;
import com.dorsarel.overlay.MeasureOverlay;
import com.dorsarel.overlay.NumberedPointOverlay;
import com.dorsarel.overlay.OverlayHost;
import com.dorsarel.overlay.PolygonEditor;
import com.dorsarel.overlay.RoutePathOverlay;
import com.dorsarel.overlay.SegmentOverlay;
import com.dorsarel.overlay.SelectionOverlay;
import com.dorsarel.overlay.SelectionOverlay2;
import com.dorsarel.overlay.ShapeHandleOverlay;
import com.dorsarel.overlay.StateOverlay;
import com.dorsarel.overlay.TapOverlay;
import com.dorsarel.overlay.ZoomPanOverlay;
import com.dorsarel.util2.MiscUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import app.data.ConfigHolder;
import app.entity.ModeCodeTables;

import static java.lang.Math.PI;
import static java.lang.Math.abs;
import static java.lang.Math.sqrt;

/**
 * Singleton reached through getInstance2; its cached palettes and bitmaps are public fields, so
 * every holder of the instance shares them.
 */
public class MapPainter extends MapLayerRouter {

    /**
     * Volatile so the double-checked locking in getInstance2 publishes a fully constructed object;
     * it is written only there.
     */
    public static volatile MapPainter instance2;

    /**
     * Decoded from the a8_f_cap drawable on the first getBitmap call and reused afterwards.
     */
    public Bitmap emptyBitmap;
    /**
     * Decoded from the a8_b drawable on the first getPreview call and reused afterwards.
     */
    public Bitmap chargeBitmap;
    /**
     * Null until getGrayPalette first builds its 32 grays.
     */
    public int[] grayPalette;

    /**
     * Read once from the a8_b array resource; the full-color pass of assignColors indexes it
     * directly by color id.
     */
    public int[] resourceColors;

    /**
     * The unlocked null test skips the lock once the instance exists; the second test inside the
     * lock stops two threads that both saw null from each creating one. The lock is the
     * MapLayerRouter class object.
     */
    public static MapPainter getInstance2() {
        if (instance2 == null) {
            synchronized (MapLayerRouter.class) {
                if (instance2 == null) {
                    instance2 = new MapPainter();
                }
            }
        }
        return instance2;
    }

    /**
     * Builds an overlay chain for a tile id. The status category picks the base host: 1 is
     * MapRenderer, 2 is FilterIdsOverlay, 3 is StateOverlay, and anything else is BitmapOverlay.
     * Each code from getIdsForType then wraps the current result, so the last code becomes the
     * outermost layer. Codes with no case, such as 4 or 6, add nothing, and a repeated code wraps
     * twice. For example, codes {1, 2} give TapOverlay(ZoomPanOverlay(base)).
     */
    @Override
    public OverlayHost loadTile(int id, MapState state) {
        OverlayHost result;
        switch (ModeCodeTables.getStatusCategory(id)) {
            case 1:
                result = new MapRenderer(state);
                break;
            case 2:
                result = new FilterIdsOverlay(state);
                break;
            case 3:
                result = new StateOverlay(state);
                break;
            default:
                result = new BitmapOverlay(state);
                break;
        }
        int[] types = ModeCodeTables.getIdsForType(id);
        for (int type : types) {
            switch (type) {
                case 1:
                    result = new ZoomPanOverlay(result);
                    break;
                case 2:
                    result = new TapOverlay(result);
                    break;
                case 3:
                    result = new SegmentOverlay(result);
                    break;
                case 5:
                    result = new MeasureOverlay(result);
                    break;
                case 7:
                    result = new DimensionOverlay(result);
                    break;
                case 8:
                    result = new ShapeHandleOverlay(result);
                    break;
                case 9:
                    result = new NumberedPointOverlay(result);
                    break;
                case 10:
                    result = new LabelOverlay(result);
                    break;
                case 11:
                    result = new BadgeOverlay(result);
                    break;
                case 12:
                    result = new RoutePathOverlay(result);
                    break;
                case 13:
                    result = new HaloOverlay(result);
                    break;
                case 14:
                    result = new BitmapOverlay2(result);
                    break;
                case 15:
                    result = new DashedRouteOverlay(result);
                    break;
                case 16:
                    result = new LineHandleOverlay(result);
                    break;
                case 17:
                    result = new SelectionOverlay(result);
                    break;
                case 18:
                    result = new SelectionOverlay2(result);
                    break;
                case 19:
                    result = new PolygonEditor(result);
                    break;
            }
        }
        return result;
    }

    /**
     * Uses the executor of the MapLayerRouter singleton instead of a pool of its own.
     */
    @Override
    public ThreadPoolExecutor getExecutor() {
        return MapLayerRouter.getInstance().getExecutor();
    }

    /**
     * The id is ignored; every tile gets the same cached bitmap, which is decoded only on the
     * first call.
     */
    @Override
    public Bitmap getBitmap(int id) {
        if (emptyBitmap == null) {
            emptyBitmap = MiscUtil.decodeResource(AppContext.application, R.drawable.a8_f_cap);
        }
        return emptyBitmap;
    }

    /**
     * The id is ignored; every call after the first returns the same cached preview bitmap.
     */
    @Override
    public Bitmap getPreview(int id) {
        if (chargeBitmap == null) {
            chargeBitmap = MiscUtil.decodeResource(AppContext.application, R.drawable.a8_b);
        }
        return chargeBitmap;
    }

    /**
     * Wraps a radian angle into (-PI, PI] by adding or subtracting 2*PI, with at most ten
     * adjustments. An input more than about ten turns outside the range comes back still outside
     * it. Exactly -PI becomes PI because the lower test is inclusive. Example: 3*PI/2 needs one
     * subtraction and returns -PI/2.
     */
    public double normalizeAngle(double angle) {
        for (int i = 0; ++i <= 10; /*保持弧度在正负180度之间*/) {
            if (angle <= -PI) {
                angle += (2 * PI);
            } else if (angle > PI) {
                angle -= (2 * PI);
            } else {
                break;
            }
        }
        return angle;
    }

    /**
     * 批量对每个闭包区域进行染色，并返回每种资源的标注位置
     */
    public SparseArray buildLabelPositions(Bitmap bitmap, byte[] mapData, List colorExclusion, int clickTargetType) {
        // mapData must be laid out row by row to match the bitmap, with index = y * w + x. The
        // result maps each present type to int[]{column, row}, in the same units as the drawn
        // points.
        long start = System.currentTimeMillis();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Canvas canvas = new Canvas(bitmap);
        // Clearing every pixel first means cells of undrawn types stay transparent and nothing
        // from an earlier call remains.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint paint = ScratchBuffers.getInstance().getPaint();
        int totalLen = mapData.length;
        BufferStore store = ScratchBuffers.getInstance();
        // The copy lives in a buffer reused between calls and is replaced only when too short, so
        // it may be longer than mapData; only the first totalLen bytes are ever read.
        byte[] mapDataTransfer = (byte[]) store.getBuffer("mapDataBuf");
        if (mapDataTransfer == null || mapDataTransfer.length < totalLen) {
            mapDataTransfer = new byte[totalLen];
            store.setBuffer("mapDataBuf", mapDataTransfer);
        }
        System.arraycopy(mapData, 0, mapDataTransfer, 0, totalLen);

        //统计每种资源值在地图里出现的次数，负数记在127上
        int[] counts = ScratchBuffers.getInstance().getCountsBuffer();
        // counts needs at least 128 slots, because every negative byte is counted at index 127.
        for (int i = 0; i < totalLen; i++) {
            byte mapDatum = mapDataTransfer[i];
            if (mapDatum < 0) {
                counts[127]++;
                continue;
            }
            // Counts are added onto whatever getCountsBuffer holds; every later loop treats a
            // non-zero slot as a type present on the map.
            counts[mapDatum]++;
        }
        // Every slot of counts is a candidate type, so the per-type loop covers the buffer's full
        // length.
        int maxResourceType = counts.length;
        SparseArray labelPositions = new SparseArray();

        // Built from the caller's mapData. A negative byte yields an all-true 256 by 256 matrix,
        // which makes every pair of types count as touching during color assignment.
        boolean[][] adjMat = buildAdjacencyMatrix(mapData, w, h);
        // Both color arrays come from ScratchBuffers slots, so the next assignColors call in the
        // same mode overwrites them.
        int[] useColors = assignColors(getResourceColors(), adjMat, counts, clickTargetType, false);
        int[] grayUseColors = null;
        if (colorExclusion != null) {
            grayUseColors = assignColors(getGrayPalette(), adjMat, counts, clickTargetType, true);
        }
        //资源类型从0开始
        for (int resourceType = 0; resourceType < maxResourceType; resourceType ++) {
            int count = counts[resourceType];
            if (count == 0) {
                //这种资源值不存在
                continue;
            }
            // Two floats per point: for a count of 3, the first six entries of lineDraw are filled
            // even if the reused buffer is longer.
            int drawLen = count * 2;
            //按资源类型求出每个点的坐标，一个点占两个数
            BufferStore drawStore = ScratchBuffers.getInstance();
            float[] lineDraw = (float[]) drawStore.getBuffer("drawBuf");
            if (lineDraw == null || lineDraw.length < drawLen) {
                lineDraw = new float[drawLen];
                drawStore.setBuffer("drawBuf", lineDraw);
            }

            // x and y follow index i incrementally, which avoids a divide and a modulo per cell; x
            // wraps to 0 and y advances each time x reaches w.
            int x = 0;
            int y = 0;
            int loopsize = 0;
            for (int i = 0; i < totalLen; i ++) {
                // 如果该点的地形是该资源
                byte mappingResType = mapDataTransfer[i];
                if (mappingResType < 0) {
                    //byte的取值范围是-128~127，所以遇到数值为负数时当做127统一处理
                    mappingResType = 127;
                }
                // Type 127 also gathers every negative byte, matching the tally above, so loopsize
                // ends at exactly drawLen.
                if (mappingResType == resourceType) {
                    //保存该点的坐标
                    lineDraw[loopsize] = x;
                    lineDraw[loopsize + 1] = y;
                    loopsize += 2;

                }
                if (++ x >= w) {
                    // 横向遍历
                    x = 0;
                    //扫描到下一排
                    y ++;
                }
            }

            //资源id从0开始
            int color = Color.BLACK;
            // Black remains only for a type outside useColors.
            if (resourceType >= 0 && resourceType < useColors.length) {
                // With an exclusion list, types listed in it keep their full color, and every
                // other type is drawn with its gray.
                if (colorExclusion != null) {
                    if (colorExclusion.contains(Integer.valueOf(resourceType))) {
                        color = useColors[resourceType];
                    } else {
                        color = grayUseColors[resourceType];
                    }
                } else {
                    color = useColors[resourceType];
                }
            }

            paint.setColor(color);
            // drawPoints reads drawLen floats as x,y pairs, giving one point per cell sized by the
            // shared paint.
            canvas.drawPoints(lineDraw, 0, drawLen, paint);

            //绘制每种资源的id，取中间那个点所在的行，算出该排的居中位置
            int maxX = 0;
            // count & ~1 rounds the count down to even, so this index is the y of point count/2 in
            // scan order. For a count of 5 it reads lineDraw[5], the y of the third point; the
            // label row is the row of the middle cell.
            int y2 = (int) lineDraw[(count & ~1) + 1];
            int i;
            // The first pass counts how many cells of this type lie in that row.
            for (i = y2 * w; i < (y2 + 1) * w; i++) {
                if (mapData[i] == resourceType) {
                    maxX++;
                }
            }

            // The second pass walks the row again and stops on the middle-th matching cell; maxX
            // counts the cells passed, so at the break it equals that cell's column. Example:
            // matches at columns 3, 4, 5 and 6 give middle 2, and the scan breaks at column 4 with
            // maxX 4.
            int middle = maxX / 2;
            maxX = 0;
            for (i = y2 * w; i < (y2 + 1) * w; i++) {
                if (mapData[i] == resourceType) {
                    middle --;
                    if (middle == 0) {
                        break;
                    }
                }
                maxX++;
            }
            // Reached when no break happened. A row with a single matching cell starts with middle
            // 0, which the first match takes to -1, so the label falls to column 0.
            if (i >= (y2 + 1) * w) {
                // 没有找到居中点时放在行首
                maxX = 0;
            }
            labelPositions.put(resourceType, new int[]{maxX, y2});
        }
        Logger.logInfoObjects("mapDataTransfer4 during:", System.currentTimeMillis()-start);
        return labelPositions;
    }

    /**
     * Decides whether the segment between the two given endpoints is hit by a focus at (foX, foY)
     * facing JointAngle degrees, within reach r. The endpoints need no ordering, because the
     * bounding-box test below takes min and max itself.
     */
    public final boolean isSegmentHitTarget(float minX, float minY, float maxX, float maxY, float foX, float foY, float JointAngle, float r) {
        //校验线段是否被焦点及其朝向所命中
        double pmakAngle = computeAngle(foX, foY, minX, minY);
        double pmbkAngle = computeAngle(foX, foY, maxX, maxY);
        // The heading is converted to radians; each difference is wrapped so its absolute value
        // measures how far an endpoint lies off the heading.
        double aopAngle = JointAngle * PI / 180;
        double apkAngle = normalizeAngle(aopAngle - pmakAngle);
        double bpkAngle = normalizeAngle(aopAngle - pmbkAngle);

        // Both endpoints more than 90 degrees off the heading puts the whole segment in the
        // half-plane behind the focus.
        if (abs(apkAngle) > PI / 2 && abs(bpkAngle) > PI / 2) {
            //此时两个端点都在朝向的背面，直接返回false
            return false;
        }

        // 以焦点为原点的线段端点坐标
        float ax = minX - foX;
        float ay = minY - foY;
        float bx = maxX - foX;
        float by = maxY - foY;
        // 直线一般式 linePa * x + linePb * y + linePc = 0 的系数
        double linePa = 1;
        double linePb;
        double linePc;
        // Vertical and horizontal lines get fixed coefficients; otherwise a = ay - by, b = bx -
        // ax, c = ax*by - bx*ay passes through both endpoints. Example: A(1,0) and B(0,1) give a =
        // -1, b = -1, c = 1, which is x + y = 1.
        if (ax == bx) {
            // 垂直
            linePc = -ax;
            linePb = 0;
        } else if (ay == by) {
            // 水平
            linePc = -ay;
            linePb = 1;
            linePa = 0;
        } else {
            linePa = ay - by;
            linePb = bx - ax;
            linePc = ax * by - bx * ay;
        }
        // 求焦点到直线的距离
        double dLine_pk = abs(linePc) / sqrt(linePa * linePa + linePb * linePb);
        // 焦点到直线垂足的方向角
        double linePmk;
        if (ax == bx) {
            linePmk = ax > 0 ? 0 : PI;
        } else if (ay == by) {
            linePmk = ay > 0 ? PI / 2 : -PI / 2;
        } else {
            // negC / linePa is where the line crosses the x axis, so the cosine of the foot's
            // angle is distance over that intercept. The sign of the y intercept, negC / linePb,
            // picks the upper or lower half. For x + y = 1 the intercept is 1, so acos(0.7071)
            // gives PI/4, kept positive.
            double negC = -linePc;
            int direction = negC / linePb > 0 ? 1 : -1;
            linePmk = Math.acos(dLine_pk / (negC / linePa)) * direction;
        }
        // When the foot of the perpendicular lies behind the heading, the segment is instead
        // tested for crossing a bar of length 2r through the focus, at right angles to the
        // heading.
        if (abs(normalizeAngle(aopAngle - linePmk)) > PI / 2) {
            // 垂足在朝向背面时，用过焦点、垂直于朝向、长为2r的线段与目标线段做相交判断
            double sideAngle = aopAngle - PI / 2;
            double halfX = Math.cos(sideAngle) * r;
            double halfY = r * Math.sin(sideAngle);
            double sx1 = foX - halfX;
            double sy1 = foY - halfY;
            double sx2 = foX + halfX;
            double sy2 = foY + halfY;
            // 包围盒快速排斥
            if (!(Math.max(minX, maxX) < Math.min(sx1, sx2)) && !(Math.max(minY, maxY) < Math.min(sy1, sy2))
                    && !(Math.max(sx1, sx2) < Math.min(minX, maxX)) && !(Math.max(sy1, sy2) < Math.min(minY, maxY))) {
                // 跨立实验
                double sdy = sy2 - sy1;
                double sdx = sx2 - sx1;
                // Straddle test: when the product of the two cross products is not positive, the
                // target's endpoints lie on opposite sides of, or on, the bar's line. The nested
                // test checks the bar against the target the same way, and both must pass.
                if (!(((minX - sx1) * sdy - (minY - sy1) * sdx) * ((maxX - sx1) * sdy - (maxY - sy1) * sdx) > 0)) {
                    double ldy = (double) maxY - minY;
                    double ldx = (double) maxX - minX;
                    if (!(((sx1 - minX) * ldy - (sy1 - minY) * ldx) * ((sx2 - minX) * ldy - (sy2 - minY) * ldx) > 0)) {
                        return true;
                    }
                }
            }
            return false;
        }
        // Otherwise the point-to-segment check with radius r decides.
        return MiscUtil.isPointNearSegment(minX, minY, maxX, maxY, foX, foY, r);
    }

    /**
     * The focus is the final x,y pair of the last point in the item's last path. Empty paths, an
     * empty last path, or fewer than two coordinates give false. Zone type 0 supplies a segment in
     * four path values; any other type supplies a quadrilateral in eight.
     */
    public boolean isCircleHitRect(LocationZone zone, MapBean zItem) {
        List paths = zItem.getPaths();
        if (paths.size() == 0) {
            return false;
        }
        List lastViewPoint = (List) paths.get(paths.size() - 1);
        if (lastViewPoint.size() == 0) {
            return false;
        }
        PathPoint pathPoint = (PathPoint)lastViewPoint.get(lastViewPoint.size() - 1);
        float[] wayPoint = pathPoint.coords;
        if (wayPoint == null || wayPoint.length < 2) {
            return false;
        }
        // Taking the last two floats still yields the final x,y when coords holds more than one
        // pair.
        float foX = wayPoint[wayPoint.length - 2];
        float foY = wayPoint[wayPoint.length - 1];
        // 类型0为线段
        if (zone.type == 0) {
            float[] zonePath = zone.getPath();
            return MiscUtil.isPointNearSegment(zonePath[0], zonePath[1], zonePath[2], zonePath[3], foX, foY, 3.5f);
        } else {
            float[] zonePath = zone.getPath();
            float x1 = zonePath[0];
            float y1 = zonePath[1];
            float x2 = zonePath[2];
            float y2 = zonePath[3];
            float x3 = zonePath[4];
            float y3 = zonePath[5];
            float x4 = zonePath[6];
            float y4 = zonePath[7];
            Logger.logInfoObjects("rectIntersectCircle x1:", x1 , ", y1:" , y1 ,
                    ", x2:" , x2 , ", y2:" , y2 ,
                    ", x3:" , x3 , ", y3:" , y3 ,
                    ", x4:" , x4 , ", y4:" , y4 ,
                    ", ox:" , foX , ", oy:" , foY, ", r:" , 3.5f);
            // 判断是否在矩形内部
            if (MiscUtil.isPointInQuad(x1, y1, x2, y2, x3, y3, x4, y4, foX, foY)) {
                return true;
            }
            // 判断顶点是否在圆内，或边与圆相交
            if (MiscUtil.distance(x1, y1, foX, foY) <= 3.5f
                    || MiscUtil.distance(x2, y2, foX, foY) <= 3.5f
                    || MiscUtil.distance(x3, y3, foX, foY) <= 3.5f
                    || MiscUtil.distance(x4, y4, foX, foY) <= 3.5f
                    || MiscUtil.isPointNearSegment(x1, y1, x2, y2, foX, foY, 3.5f)
                    || MiscUtil.isPointNearSegment(x2, y2, x3, y3, foX, foY, 3.5f)
                    || MiscUtil.isPointNearSegment(x3, y3, x4, y4, foX, foY, 3.5f)
                    || MiscUtil.isPointNearSegment(x4, y4, x1, y1, foX, foY, 3.5f)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Projects a focus point behind the item's charge position, using cleanMode as a heading in
     * degrees, and tests it against the zone. Type 0 is a single segment. Any other type is a
     * quad, hit by containment or by isSegmentHitTarget on any of its four edges with reach 10. A
     * missing chargeX or chargeY gives false.
     */
    public boolean isChargeHit(LocationZone chargeRegion, MapBean zItem, Bitmap bitmap) {
        Integer sx = zItem.chargeX;
        Integer sy = zItem.chargeY;
        if (sx == null || sy == null) {
            return false;
        }
        float regionAngle = zItem.cleanMode ;
        float[] chargeRegionPath = chargeRegion.getPath();

        float mxP = chargeRegionPath[0];
        float myP = chargeRegionPath[1];
        float mxC = chargeRegionPath[2];
        float myC =  chargeRegionPath[3];
        // 焦点相对充电座位置的偏移距离
        float minSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
        float R = bitmap.getWidth() * 4.0f / minSide;
        bitmap.getHeight();

        // 沿充电座朝向反方向偏移得到焦点
        double angle = regionAngle * PI / 180;
        float fox = (float) (sx - Math.cos(angle) * R);
        float foy = (float) (sy - R * Math.sin(angle));
        Logger.logInfoObjects("chargeX:", sx,
                ", chargeY:", sy,
                ", chargeAngle:", regionAngle,
                ", fox:", fox,
                ", foy:", foy,
                ", x0:", mxP,
                ", y0:", myP,
                ", x1:", mxC,
                ", y1:", myC);
        // 类型0为线段
        if (chargeRegion.type == 0) {
            return isSegmentHitTarget(mxP, myP, mxC, myC, fox, foy, regionAngle, 10);
        } else {
            float mxA = chargeRegionPath[4];
            float myA = chargeRegionPath[5];
            float mxB = chargeRegionPath[6];
            float myB = chargeRegionPath[7];
            if (MiscUtil.isPointInQuad(mxP, myP, mxC, myC, mxA, myA, mxB, myB, fox, foy)
                    || isSegmentHitTarget(mxP, myP, mxC, myC, fox, foy, regionAngle, 10)
                    || isSegmentHitTarget(mxC, myC, mxA, myA, fox, foy, regionAngle, 10)
                    || isSegmentHitTarget(mxA, myA, mxB, myB, fox, foy, regionAngle, 10)
                    || isSegmentHitTarget(mxB, myB, mxP, myP, fox, foy, regionAngle, 10)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据资源邻接矩阵进行深度搜索，判断资源from能否只经由await中的资源联通到资源to
     * @param await 允许经过的资源类型
     * @param from 起始的资源类型数值
     * @param to 结束的资源类型数值
     * @param adjoins 二维邻接矩阵
     * @param visited 已搜索过的类型，用于剪枝
     * @return 能否联通
     */
    public final boolean canReach(List await, int from, int to, boolean[][] adjoins, Set visited) {
        // A direct edge answers at once, even when to is not listed in await.
        if (adjoins[from][to]) {
            return true;
        }
        // from is marked before the loop so that cycles back to it are cut. Nothing is ever
        // removed, so each type is expanded at most once per search, and the caller must clear
        // visited between searches.
        visited.add(from);
        for (int i = 0, len = adjoins.length; i < len; ++i) {
            if (adjoins[from][i]) {
                if (!visited.contains(i) && await.contains(i)) {
                    if (canReach(await, i, to, adjoins, visited)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 给定资源id，校验资源之间是否相互邻接
     * @param mapData 地图数据
     * @param resourceTypeList 等待校验的资源id
     */
    public boolean allZonesAdjoin(byte[] mapData, int w, int h, List resourceTypeList) {
        // Every pair of listed types must be joined by a path through listed types only. The first
        // failing pair stops both loops with false, and a list of zero or one type returns true.
        // Example: if 3-4 and 4-5 touch but 3-5 do not, the pair (3, 5) still succeeds through 4.
        long start = System.currentTimeMillis();
        boolean[][] adjoinz = buildAdjacencyMatrix(mapData, w, h);
        // The sorted copy leaves the caller's list untouched and also serves as the await set
        // passed to canReach.
        List<Integer> sortedList = new ArrayList<Integer>(resourceTypeList);
        Collections.sort(sortedList);
        int listSize = sortedList.size();
        // 根据邻接矩阵，深度优先剪枝
        HashSet visited = new HashSet();
        boolean ret = true;
        for (int i = 0; i < listSize; i++) {
            for (int j = i + 1; j < listSize; ++j) {
                // Each pair needs a fresh search, because canReach leaves visited filled.
                visited.clear();
                if (!canReach(sortedList, sortedList.get(i), sortedList.get(j), adjoinz, visited)) {
                    ret = false;
                    break;
                }
            }
            if (!ret) {
                break;
            }
        }
        Logger.logInfoObjects("zonesAdjoin during:", System.currentTimeMillis() - start);
        return ret;
    }

    /**
     * 判断资源id之间的邻接关系，同时包含了数据检验
     * @param data 按行存储的地图资源数据
     * @param w int
     * @param h int
     * @return 邻接矩阵，如果输入不合法，返回全为真的二维数组
     */
    public final boolean[][] buildAdjacencyMatrix(byte[] data, int w, int h) {
        // The first pass finds the largest value so the matrix can be (max + 1) square; any
        // negative byte aborts with an all-true 256 by 256 matrix instead. The indexing below
        // reads data as rows of w cells and assumes its length is w * h.
        long start = System.currentTimeMillis();
        int size = data.length;
        int maxType = 0;
        for (int i = 0; i < size; ++i) {
            if (data[i] < 0) {
                //逻辑块损坏时，提前返回全是真的二维数组
                boolean[][] adjoinz = new boolean[256][256];
                for (boolean[] adjoin : adjoinz) {
                    Arrays.fill(adjoin, true);
                }
                Logger.logInfo("地图出现异常数据");
                return adjoinz;
            }
            // No byte is negative at this point, so the mask leaves the value unchanged.
            int magnitude = 0xff & data[i];
            if (magnitude > maxType) {
                maxType = magnitude;
            }
        }
        int loge = w - 1;
        int loga = h - 1;
        boolean[][] adjoinz = new boolean[maxType + 1][maxType + 1];
        //判断相邻块之间资源id的关系：横向、竖向、横向相隔一格和竖向相隔一格四种方式，
        for (int i = 0; i < size; ++i) {
            // Only cells above 1 start an edge, but the neighbour may hold any value, so types 0
            // and 1 still get entries next to larger types. Equal neighbours set the diagonal, so
            // adjoinz[c][c] is true for a type with two touching cells.
            int cid = data[i];
            //只处理大于1的资源值
            if (cid > 1) {
                //邻接关系双向记录
                int x = i % w;
                int y = i / w;
                if (x < loge) {
                    // 横向相邻
                    adjoinz[cid][data[i + 1]] = adjoinz[data[i + 1]][cid] = true;
                }
                if (y < loga) {
                    // 竖向则相差逻辑块长度
                    adjoinz[cid][data[i + w]] = adjoinz[data[i + w]][cid] = true;
                }
                // 横向相差一格，中间为2
                if (x < w - 2 && data[i + 1] == 2) {
                    adjoinz[cid][data[i + 2]] = adjoinz[data[i + 2]][cid] = true;
                }
                //竖向相差一格，中间为2
                if (y < h - 2 && data[i + w] == 2) {
                    adjoinz[cid][data[i + w + w]] = adjoinz[data[i + w + w]][cid] = true;
                }
            }
        }
        Logger.logInfoObjects("getAdjoins during:", System.currentTimeMillis() - start);
        return adjoinz;
    }

    /**
     * 根据所给两点坐标，求出其有向夹角弧度值
     * @param ax 起点x
     * @param ay 起点y
     * @param bx 终点x
     * @param by 终点y
     * @return 范围在-PI~PI之间的弧度值
     */
    public double computeAngle(float ax, float ay, float bx, float by) {
        // Gives the direction of b seen from a. Equal x gives PI/2 or -PI/2, and identical points
        // give PI/2. atan of the slope covers only the right half, so when b lies left of a the
        // result is shifted by PI toward the opposite sign. Example: from (0,0) to (-1,-1), atan
        // gives PI/4, which becomes -3*PI/4.
        double ret = 0;
        if (ax == bx) {
            if (ay > by) {
                ret = -PI / 2;
            } else {
                ret = PI / 2;
            }
        } else {
            //根据所选两点的值域范围，为保证弧度正负区间在合理范围，需要进行角度校正
            // 如果a点比b点靠右，那么得到的区间值与约定的区间值为镜像对称关系
            ret = Math.atan((by - ay) / (bx - ax));
            if (ax > bx) {
                if (ret < 0) {
                    ret += PI;
                } else {
                    ret -= PI;
                }
            }
        }
        ret = normalizeAngle(ret);
        return ret;
    }

    /**
     * Builds 32 distinct opaque grays from 176 to 238 in steps of 2. The low two bits of i add 0,
     * 16, 32 or 48, and bits 2, 3 and 4 add 8, 4 and 2, so neighbouring indexes differ strongly in
     * brightness. Example: i = 5 gives 176 + 16 + 8 = 200.
     */
    public synchronized int[] getGrayPalette() {
        if (grayPalette == null) {
            grayPalette = new int[32];
            for (int i = 0; i < 32; ++i) {
                //亮度按下标错开
                final int a = 255;
                int r = 176 + (i * 16) % 64 + (((i / 4) % 2) * 8) + (((i / 8) % 2) * 4) + (((i / 16) % 2) * 2);
                int g = r;
                int b = r;
                grayPalette[i] = Color.argb(a, r, g, b);
            }
        }
        return grayPalette;
    }

    /**
     * Read once and cached; synchronized like getGrayPalette, so concurrent first calls do not
     * each load it.
     */
    public synchronized int[] getResourceColors() {
        if (resourceColors == null) {
            resourceColors = AppContext.application.getResources().getIntArray(R.array.a8_b);
        }
        return resourceColors;
    }

    /**
     * Types 0, 1, 2 and 127 get fixed values. The rest are colored greedily in increasing type
     * order: each takes the least-used base color id that no lower adjacent type already holds.
     * The ids are then mapped to ARGB through colors and faded by the configured transparency.
     * hitTest selects gray mode, which has its own scratch slots and fewer base ids.
     */
    public final int[] assignColors(int[] colors, boolean[][] adjMat, int[] counts, int clickTargetType, boolean hitTest) {
        int[] useColors;
        List<ColorCount> colorCounts;
        // Base ids are 3 to 8 (six choices) in full-color mode and 3 to 6 (four) in gray mode.
        int maxBaseColors = 8;
        if (hitTest) {
            maxBaseColors = 6;
        }
        if (hitTest) {
            BufferStore store = ScratchBuffers.getInstance();
            int len = counts.length;
            useColors = (int[]) store.getBuffer("grayUseColorsBuf");
            // A reused array is zeroed so that ids from the previous call cannot block a color; a
            // length mismatch replaces the array.
            if (useColors != null && useColors.length == len) {
                Arrays.fill(useColors, 0);
            } else {
                useColors = new int[len];
                store.setBuffer("grayUseColorsBuf", useColors);
            }
            BufferStore countStore = ScratchBuffers.getInstance();
            colorCounts = (List) countStore.getBuffer("grayColorCounts");
            // The cached tally list goes through ColorCount.resetAndSort before reuse; a new list
            // holds one entry per base id in ascending order.
            if (colorCounts != null) {
                ColorCount.resetAndSort(colorCounts);
            } else {
                colorCounts = new ArrayList<>();
                for (int i = 3; i <= maxBaseColors; i++)  {
                    colorCounts.add(new ColorCount(i));
                }
                countStore.setBuffer("grayColorCounts", colorCounts);
            }

        } else {
            BufferStore store = ScratchBuffers.getInstance();
            int len = counts.length;
            useColors = (int[]) store.getBuffer("useColorsBuf");
            if (useColors != null && useColors.length == len) {
                Arrays.fill(useColors, 0);
            } else {
                useColors = new int[len];
                store.setBuffer("useColorsBuf", useColors);
            }
            BufferStore countStore = ScratchBuffers.getInstance();
            colorCounts = (List) countStore.getBuffer("colorCounts");
            if (colorCounts != null) {
                ColorCount.resetAndSort(colorCounts);
            } else {
                colorCounts = new ArrayList<>();
                for (int i = 3; i <= maxBaseColors; i++) {
                    //记录每个基本染色id的被使用次数
                    colorCounts.add(new ColorCount(i));
                }
                countStore.setBuffer("colorCounts", colorCounts);
            }
        }

        boolean isFirst = true;
        //资源类型
        int resourceType = 0;
        int colorSize = counts.length;
        boolean[] adjoin;
        for (; resourceType < colorSize; ++resourceType) {
            if (counts[resourceType] == 0) {
                //这种资源值不存在
                continue;
            }
            // Type 0 keeps 0, which as ARGB is fully transparent.
            if (resourceType == 0) {
                useColors[resourceType] = 0;
                continue;
            }
            if (resourceType == 1) {
                useColors[resourceType] = hitTest?0xFF909090:0xFF666666;
                continue;
            }
            if (resourceType == 2) {
                int collisionColor = 0xFFA0A0A0;
                // Type 2 takes its palette color only in the full-color pass with clickTargetType
                // 1; otherwise it gets a fixed light gray.
                if (!hitTest && clickTargetType == 1) {
                    collisionColor = colors[resourceType];
                }
                useColors[resourceType] = collisionColor;
                continue;
            }
            // 127 is stored as a color id, and the final loop converts it like any type from 3
            // upwards.
            if (resourceType == 127) {
                useColors[resourceType] = resourceType;
                continue;
            }
            //是否是第一次匹配到资源
            if (isFirst) {
                // The first free type takes the head of the tally list without an adjacency check,
                // because no earlier type holds a base id yet.
                int pickedColorId = colorCounts.get(0).colorId;
                useColors[resourceType] = pickedColorId;
                colorCounts.get(0).count ++;
                Collections.sort(colorCounts, ColorCount.byCountThenId);
                isFirst = false;
                continue;
            }
            adjoin = adjMat[resourceType];

            int resColorR = 0;
            for (ColorCount cc : colorCounts) {
                int colorId = cc.colorId;
                resColorR = colorId;
                // Only types from 3 up to this one are compared: later types are still 0 in
                // useColors, and types below 3 never hold base ids.
                for (int i = 3; i < resourceType; ++i) {
                    // 排除邻接块（为true的块）颜色重复的情况
                    if (adjoin[i] && useColors[i] == colorId) {
                        resColorR = 0;
                        break;
                    }
                }
                // The first id without a conflict wins, so less-used ids are preferred and colors
                // spread over the base set.
                if (resColorR != 0) {
                    //找到我们要的结果了，跳出循环
                    cc.count += 1;
                    break;
                }
            }
            // With every base id held by a neighbour, ids past the base range are tried upwards
            // until one is free; if colors runs out first, the id stays 0.
            if (resColorR == 0) {
                //基本颜色都被邻接块占用，从基本颜色之后的颜色中查找
                int startFrom = maxBaseColors + 1;
                search:
                while (startFrom < colors.length) {
                    for (int i = 3; i < resourceType; ++i) {
                        if (adjoin[i] && useColors[i] == startFrom) {
                            //邻接资源已使用该颜色id，尝试下一个
                            startFrom ++;
                            continue search;
                        }
                    }

                    resColorR = startFrom;
                    break;
                }
            } else {
                //对已经使用的颜色个数重新进行升序排序
                Collections.sort(colorCounts, ColorCount.byCountThenId);
            }
            //将得到的可用颜色id赋予当前的资源类型
            useColors[resourceType] = resColorR;
        }

        //把染色id转换成颜色值
        for (resourceType = 3; resourceType < colorSize; ++resourceType) {
            if (counts[resourceType] != 0) {
                if (hitTest) {
                    // 灰色调色板按32色循环取色
                    useColors[resourceType] = colors[(useColors[resourceType] - 3) % 32];
                } else {
                    useColors[resourceType] = colors[useColors[resourceType]];
                }
            }
        }

        // 颜色透明度化处理
        int transparency = ((SettingsModel) ConfigHolder.getConfig()).transparency;
        if (transparency != 0) {
            for (int i = 0; i < useColors.length; ++i) {
                int color = useColors[i];
                int alpha = (255 - transparency) & 0xff;
                useColors[i] = (alpha << 24 | 0xffffff) & color;
            }
        }
        return useColors;
    }
}
