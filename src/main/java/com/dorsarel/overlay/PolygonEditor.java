/*
 * Edits the selected zone of the map state (MapState.location), a quadrilateral kept as eight
 * floats x0,y0..x3,y3 in map coordinates that include the pan origin. A vertex reaches the screen
 * as trans + (vertex - pan) * scale; onDraw uses this to place three handle drawables at rotated
 * slots 0, 2 and 1. On ACTION_DOWN onTouch picks a mode by the distance to those handles, then by
 * hit-testing the zone body, and otherwise selects another zone under the finger. ACTION_MOVE
 * moves or resizes from the startPoints snapshot into tempPoints, and applyPoints writes them back
 * only when inside the map bounds. ACTION_UP acts on a tap on slot 0 or 1; touchMode, downX/downY
 * and startPoints carry state between the events of one gesture.
 */
package com.dorsarel.overlay;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.dorsarel.lib.livi.a8.R;

import java.util.List;

import com.dorsarel.locale.AppContext;
import com.dorsarel.map.MapState;
import com.dorsarel.model.LocationZone;
import com.dorsarel.model.MapBean;
import com.dorsarel.contour.MapLayerRouter;
import com.dorsarel.toast.Toaster;
import com.dorsarel.screen.DisplayHelper;
import com.dorsarel.util2.MiscUtil;

/**
 * 区域编辑覆盖层。
 * <pre>
 *   绘制 : 在选中区域的三个顶点上绘制控制点，并随地图旋转角度反向旋转
 *   按下 : 先检测三个控制点，再检测选中区域内部，
 *          都未命中时从后向前查找其他区域并选中第一个命中的区域
 *   移动 : 拖动整个区域，或以第一个顶点为基准调整区域大小（10 ~ 200）
 *   抬起 : 轻点控制点时删除区域或通知监听器
 * </pre>
 */
public class PolygonEditor extends BaseOverlay {

    /**
     * Half the side of each handle's bounds, so a handle is drawn 26dp square.
     */
    public float handleRadius = DisplayHelper.dpToPx(13);
    public Drawable scaleHandle;
    public Drawable rotateHandle;
    public Drawable moveHandle;
    /**
     * grabRadius is screen pixels from a handle centre for a grab; hitTolerance is screen pixels
     * that hitTest turns into map units; removeRadius is the most the finger may travel for
     * ACTION_UP to count a tap.
     */
    public float grabRadius;
    public float hitTolerance;
    public int removeRadius;

    @Override
    public void onDraw(Canvas canvas) {
        MapState state = delegate.getMapState();
        MapBean bean = state.mapInfo;
        // panX/panY are subtracted from every vertex before scaling, turning map coordinates into
        // bitmap pixels.
        int panX = state.panX;
        int panY = state.panY;

        LocationZone region = state.location;
        if (region == null) return;

        float[] points = region.getPath();
        canvas.save();
        float[] vals = state.getMatrixValues(false);
        float transX = vals[Matrix.MTRANS_X];
        float transY = vals[Matrix.MTRANS_Y];
        float scaleX = vals[Matrix.MSCALE_X];
        float scaleY = vals[Matrix.MSCALE_Y];
        // The canvas is translated but not scaled, so handle icons keep the same pixel size at any
        // zoom.
        canvas.translate(transX, transY);

        // getRotatedPoint returns the shared MapState.tmpPoint, so each result is copied into
        // locals before the next call overwrites it.
        float[] pt0 = getRotatedPoint(points, 0);
        float sx = (pt0[0] - panX) * scaleX;
        float sy = (pt0[1] - panY) * scaleY;

        float[] pt1 = getRotatedPoint(points, 2);
        float rx = (pt1[0] - panX) * scaleX;
        float ry = (pt1[1] - panY) * scaleY;

        float[] pt2 = getRotatedPoint(points, 1);
        float mx = (pt2[0] - panX) * scaleX;
        float my = (pt2[1] - panY) * scaleY;

        int rotation = getMapState().getRotation();
        float outer = handleRadius;

        // The scaleHandle drawable marks slot 0, the handle ACTION_DOWN treats as TOUCH_SELECT.
        Drawable moveDraw = scaleHandle;
        moveDraw.setBounds((int) (sx - outer), (int) (sy - outer),
                (int) (sx + outer), (int) (sy + outer));
        // Rotated by minus the map rotation about the handle's own centre; with no rotation the
        // save/restore pair is skipped.
        if (rotation != 0) {
            canvas.save();
            canvas.rotate(-rotation, sx, sy);
            moveDraw.draw(canvas);
            canvas.restore();
        } else {
            moveDraw.draw(canvas);
        }

        // The rotateHandle drawable marks slot 2, the handle ACTION_DOWN treats as TOUCH_SCALE.
        Drawable selectDraw = rotateHandle;
        selectDraw.setBounds((int) (rx - outer), (int) (ry - outer),
                (int) (rx + outer), (int) (ry + outer));
        if (rotation != 0) {
            canvas.save();
            canvas.rotate(-rotation, rx, ry);
            selectDraw.draw(canvas);
            canvas.restore();
        } else {
            selectDraw.draw(canvas);
        }

        // The moveHandle drawable marks slot 1, the handle ACTION_DOWN treats as TOUCH_ROTATE.
        Drawable rotateDraw = moveHandle;
        rotateDraw.setBounds((int) (mx - outer), (int) (my - outer),
                (int) (mx + outer), (int) (my + outer));
        if (rotation != 0) {
            canvas.save();
            canvas.rotate(-rotation, mx, my);
            rotateDraw.draw(canvas);
            canvas.restore();
        } else {
            rotateDraw.draw(canvas);
        }
        canvas.restore();
    }

    public float downX;
    public float downY;
    public int touchMode;
    /**
     * Modes map to the hit area: SELECT is slot 0, ROTATE slot 1, SCALE slot 2 and MOVE the zone
     * body.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_ROTATE = 2;
    private static final int TOUCH_SELECT = 1;
    private static final int TOUCH_SCALE = 3;
    private static final int TOUCH_MOVE = 4;
    /**
     * startPoints is a path copy taken on ACTION_DOWN, so every move is computed from the gesture
     * start; tempPoints is an eight-float buffer reused across moves.
     */
    public float[] startPoints;
    public float[] tempPoints;
    public long lastToastTime;
    /**
     * Decided on ACTION_DOWN and left unchanged by later events, so one gesture is either kept
     * here or offered to the delegate.
     */
    public boolean consumed;

    /** 所有顶点都在地图范围（含 200 的边距）内时才写入选中区域，否则节流提示。 */
    public final void applyPoints(float[] points) {
        MapState state = getMapState();
        LocationZone region = state.location;
        if (region == null) return;
        int panX = state.panX;
        int panY = state.panY;
        int mapW = state.tileX;
        int mapH = state.tileY;
        // Example: panX 100 and tileX 500 allow x from -100 to 800.
        int MAP_MARGIN_LIMIT = 200;
        int minX = panX - MAP_MARGIN_LIMIT;
        int minY = panY - MAP_MARGIN_LIMIT;
        int maxX = panX + mapW + MAP_MARGIN_LIMIT;
        int maxY = panY + mapH + MAP_MARGIN_LIMIT;
        // An odd trailing float is never checked.
        int pairCount = points.length / 2;
        for (int pairIdx = 0; pairIdx < pairCount; pairIdx++) {
            int index = pairIdx * 2;
            float px = points[index];
            float py = points[index + 1];
            // One vertex out of bounds rejects the whole set, so the zone stays at its last
            // accepted position.
            if (px < minX || px > maxX || py < minY || py > maxY) {
                long now = System.currentTimeMillis();
                // At most one toast every 2500 ms while the finger keeps pushing out of bounds.
                if (now - lastToastTime >= 2500) {
                    lastToastTime = now;
                    Toaster.instance.showError(R.string.N3);
                }
                return;
            }
        }
        // Values are written element by element into the array getPath returns, so points must be
        // no longer than that array.
        float[] target = region.getPath();
        int totalFloats = points.length;
        for (int slot = 0; slot < totalFloats; slot++) {
            target[slot] = points[slot];
        }
    }

    /**
     * touchX/touchY are map coordinates without the pan origin, which is added for the test
     * against the stored vertices.
     */
    public final boolean hitTest(LocationZone region, float touchX, float touchY) {
        MapState state = delegate.getMapState();
        MapBean bean = state.mapInfo;
        float[] vals = state.getMatrixValues(false);
        float scaleFactor = vals[Matrix.MSCALE_X];
        int panX = state.panX;
        int panY = state.panY;
        float[] points = region.getPath();
        // Screen tolerance becomes map units: 20px at scale 2 widens the quad by 10 in each
        // direction.
        float tolerance = hitTolerance / scaleFactor;
        // The signs push each vertex outward when the vertices run top-left, top-right,
        // bottom-right, bottom-left.
        return MiscUtil.isPointInQuad(
                points[0] - tolerance, points[1] - tolerance,
                points[2] + tolerance, points[3] - tolerance,
                points[4] + tolerance, points[5] + tolerance,
                points[6] - tolerance, points[7] + tolerance,
                touchX + panX, touchY + panY);
    }

    /** 按地图旋转角度偏移顶点序号后取出该顶点，结果写入共享的临时数组。 */
    public final float[] getRotatedPoint(float[] points, int index) {
        // Example: at 90 degrees slot 0 gives raw -2, wrapped to 6 (vertex 3); at 180 slot 1 gives
        // raw -2, also vertex 3. Rotations other than 0, 90, 180 and 270 use no offset.
        int kOffset = 0;
        int rotation = getMapState().getRotation();
        if (rotation != 0) {
            int facing = rotation;
            if (facing == 90) kOffset = -2;
            else if (facing == 180) kOffset = -4;
            else if (facing == 270) kOffset = -6;
        }
        int raw = index * 2 + kOffset;
        // The offset is at least -6, so adding 8 once is enough for slots 0 to 3.
        if (raw < 0) {
            raw += 8;
        }
        float px = points[raw];
        float py = points[raw + 1];
        float[] tmp = getMapState().tmpPoint;
        tmp[0] = px;
        tmp[1] = py;
        return tmp;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                MapState state = delegate.getMapState();

                float[] touchPt = getTouchPoint(v, event);
                float screenX = touchPt[0];
                float screenY = touchPt[1];
                downX = screenX;
                downY = screenY;
                MapState mapState = delegate.getMapState();
                MapBean bean = mapState.mapInfo;
                int panX = mapState.panX;
                int panY = mapState.panY;

                LocationZone region = mapState.location;
                int mode = TOUCH_NONE;
                if (region != null) {
                    float[] vals = mapState.getMatrixValues(false);
                    float transX = vals[Matrix.MTRANS_X];
                    float transY = vals[Matrix.MTRANS_Y];
                    float scaleX = vals[Matrix.MSCALE_X];
                    float scaleY = vals[Matrix.MSCALE_Y];
                    float[] points = region.getPath();

                    // Handles are tested in the order slot 2, slot 0, slot 1, and the first within
                    // grabRadius wins, even if a later one is nearer. All distances are in screen
                    // pixels.
                    float[] bot = getRotatedPoint(points, 2);
                    float terminalX = transX + (bot[0] - panX) * scaleX;
                    float terminalY = transY + (bot[1] - panY) * scaleY;
                    float distScale = (float) MapLayerRouter.getInstance().distance(
                            terminalX, terminalY, screenX, screenY);
                    if (distScale < grabRadius) {
                        mode = TOUCH_SCALE;
                        startPoints = region.copyPath();
                    } else {
                        float[] tl = getRotatedPoint(points, 0);
                        float tlX = transX + (tl[0] - panX) * scaleX;
                        float tlY = transY + (tl[1] - panY) * scaleY;
                        float distSelect = (float) MapLayerRouter.getInstance().distance(
                                tlX, tlY, screenX, screenY);
                        if (distSelect < grabRadius) {
                            mode = TOUCH_SELECT;
                        } else {
                            float[] tr = getRotatedPoint(points, 1);
                            float trX = transX + (tr[0] - panX) * scaleX;
                            float trY = transY + (tr[1] - panY) * scaleY;
                            float distRotate = (float) MapLayerRouter.getInstance().distance(
                                    trX, trY, screenX, screenY);
                            if (distRotate < grabRadius) {
                                mode = TOUCH_ROTATE;
                            } else {
                                // Screen to map without pan; hitTest adds the pan origin.
                                float pointX = (screenX - transX) / scaleX;
                                float pointY = (screenY - transY) / scaleY;
                                if (hitTest(region, pointX, pointY)) {
                                    mode = TOUCH_MOVE;
                                    startPoints = region.copyPath();
                                } else {
                                    mode = TOUCH_NONE;
                                }
                            }
                        }
                    }
                }
                touchMode = mode;
                // A handle or body hit keeps the event and skips the search for another zone.
                if (mode != TOUCH_NONE) {
                    consumed = true;
                    v.invalidate();
                    break;
                }

                float touchX = downX;
                float touchY = downY;
                MapState ms = delegate.getMapState();
                List<LocationZone> regions = ms.getPoints();
                LocationZone found = null;
                if (regions.size() != 0) {
                    float[] matrixValues = ms.getMatrixValues(false);
                    float transX = matrixValues[Matrix.MTRANS_X];
                    float transY = matrixValues[Matrix.MTRANS_Y];
                    float scaleX = matrixValues[Matrix.MSCALE_X];
                    float scaleY = matrixValues[Matrix.MSCALE_Y];
                    float xOnMap = (touchX - transX) / scaleX;
                    float yOnMap = (touchY - transY) / scaleY;
                    LocationZone currentRegion = ms.location;
                    // Scans from the end so zones later in the list win; the selected zone is
                    // skipped because it was already tested above.
                    for (int i = regions.size() - 1; i >= 0; i--) {
                        LocationZone candidate = regions.get(i);
                        if (candidate == currentRegion) {
                            continue;
                        }
                        if (hitTest(candidate, xOnMap, yOnMap)) {
                            found = candidate;
                            break;
                        }
                    }
                }
                // A zone found here is selected and goes straight into move mode, so it can be
                // dragged in the same gesture.
                if (found != null) {
                    startPoints = found.copyPath();
                    touchMode = TOUCH_MOVE;
                    consumed = true;
                    state.location = found;
                } else {
                    // A miss clears the selection and leaves the event to the delegate.
                    consumed = false;
                    state.location = null;
                }
                v.invalidate();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                int mode = touchMode;
                if (mode == PolygonEditor.TOUCH_MOVE) {
                    float[] pt = getTouchPoint(v, event);
                    float touchX = pt[0];
                    float touchY = pt[1];
                    MapState ms = delegate.getMapState();
                    LocationZone region = ms.location;
                    if (region != null) {
                        float[] vals = ms.getMatrixValues(false);
                        float scaleX = vals[Matrix.MSCALE_X];
                        float scaleY = vals[Matrix.MSCALE_Y];
                        // dx is down minus current and gets subtracted, so vertices follow the
                        // finger: at scale 2 a 40px move right gives dx -20, adding 20 to each x.
                        // Being relative to startPoints, rejected frames leave no drift.
                        float dx = (downX - touchX) / scaleX;
                        float dy = (downY - touchY) / scaleY;
                        if (tempPoints == null) {
                            tempPoints = new float[8];
                        }
                        float[] src = startPoints;
                        float[] dst = tempPoints;
                        dst[0] = src[0] - dx;
                        dst[1] = src[1] - dy;
                        dst[2] = src[2] - dx;
                        dst[3] = src[3] - dy;
                        dst[4] = src[4] - dx;
                        dst[5] = src[5] - dy;
                        dst[6] = src[6] - dx;
                        dst[7] = src[7] - dy;
                        applyPoints(dst);
                    }
                    v.invalidate();
                } else if (mode == PolygonEditor.TOUCH_SCALE) {
                    float[] pt = getTouchPoint(v, event);
                    float touchX = pt[0];
                    float touchY = pt[1];
                    MapState ms = delegate.getMapState();
                    MapBean bean = ms.mapInfo;
                    int panX = ms.panX;
                    int panY = ms.panY;
                    LocationZone region = ms.location;
                    if (region != null) {
                        float[] vals = ms.getMatrixValues(false);
                        float transX = vals[Matrix.MTRANS_X];
                        float transY = vals[Matrix.MTRANS_Y];
                        float scaleX = vals[Matrix.MSCALE_X];
                        float scaleY = vals[Matrix.MSCALE_Y];
                        // Touch point in map coordinates with pan added, the same space as the
                        // stored vertices.
                        float xOnMap = (touchX - transX) / scaleX + panX;
                        float yOnMap = (touchY - transY) / scaleY + panY;
                        float[] sp = startPoints;
                        // The anchor is the vertex drawn at slot 0, taken from the gesture-start
                        // copy; it stays fixed while the opposite corner follows the finger.
                        float[] tl = getRotatedPoint(sp, 0);
                        float tlX = tl[0];
                        float tlY = tl[1];
                        if (tempPoints == null) {
                            tempPoints = new float[8];
                        }
                        float[] tmp = tempPoints;
                        int rotation = getMapState().getRotation();
                        // Each axis of the corner is clamped to anchor+10..anchor+200: with tlX
                        // 50, a finger at 300 gives 250 and a finger at 55 gives 60.
                        if (rotation == 0) {
                            float minW = 10.0f;
                            float maxW = 200.0f;
                            float boundedX = Math.max(xOnMap, tlX + minW);
                            float cornerX = Math.min(boundedX, tlX + maxW);
                            float boundedY = Math.max(yOnMap, tlY + minW);
                            float cornerY = Math.min(boundedY, tlY + maxW);
                            tmp[0] = tlX;
                            tmp[1] = tlY;
                            tmp[2] = cornerX;
                            tmp[3] = tlY;
                            tmp[4] = cornerX;
                            tmp[5] = cornerY;
                            tmp[6] = tlX;
                            tmp[7] = cornerY;
                        } else if (rotation == 90) {
                            float minW = 10.0f;
                            float maxW = 200.0f;
                            float boundedX = Math.max(xOnMap, tlX + minW);
                            float cornerX = Math.min(boundedX, tlX + maxW);
                            float boundedY = Math.max(yOnMap, tlY - maxW);
                            float cornerY = Math.min(boundedY, tlY - minW);
                            tmp[6] = tlX;
                            tmp[7] = tlY;
                            tmp[4] = cornerX;
                            tmp[5] = tlY;
                            tmp[2] = cornerX;
                            tmp[3] = cornerY;
                            tmp[0] = tlX;
                            tmp[1] = cornerY;
                        } else if (rotation == 180) {
                            float maxW = 200.0f;
                            float minW = 10.0f;
                            float boundedX = Math.max(xOnMap, tlX - maxW);
                            float cornerX = Math.min(boundedX, tlX - minW);
                            float boundedY = Math.max(yOnMap, tlY - maxW);
                            float cornerY = Math.min(boundedY, tlY - minW);
                            tmp[4] = tlX;
                            tmp[5] = tlY;
                            tmp[6] = cornerX;
                            tmp[7] = tlY;
                            tmp[0] = cornerX;
                            tmp[1] = cornerY;
                            tmp[2] = tlX;
                            tmp[3] = cornerY;
                        } else if (rotation == 270) {
                            float minW = 10.0f;
                            float maxW = 200.0f;
                            float boundedX = Math.max(xOnMap, tlX - maxW);
                            float cornerX = Math.min(boundedX, tlX - minW);
                            float boundedY = Math.max(yOnMap, tlY + minW);
                            float cornerY = Math.min(boundedY, tlY + maxW);
                            tmp[2] = tlX;
                            tmp[3] = tlY;
                            tmp[0] = cornerX;
                            tmp[1] = tlY;
                            tmp[6] = cornerX;
                            tmp[7] = cornerY;
                            tmp[4] = tlX;
                            tmp[5] = cornerY;
                        }
                        // May be rejected by the bounds check, leaving the zone where it was.
                        applyPoints(tmp);
                    }
                    v.invalidate();
                }
                break;

            }

            case MotionEvent.ACTION_UP: {
                int mode = touchMode;
                if (mode == PolygonEditor.TOUCH_SELECT) {
                    float[] pt = getTouchPoint(v, event);
                    float touchX = pt[0];
                    float touchY = pt[1];
                    MapState ms = delegate.getMapState();
                    LocationZone region = ms.location;
                    if (region != null) {
                        float dist = (float) MapLayerRouter.getInstance().distance(
                                downX, downY, touchX, touchY);
                        // A tap on slot 0 that travels no more than removeRadius deletes the zone
                        // and clears the selection; listener.clearMap runs whether or not the zone
                        // was removed.
                        if (!(dist > removeRadius)) {
                            ms.location = null;
                            ms.getPoints().remove(region);
                        }
                        if (ms.listener != null) {
                            ms.listener.clearMap();
                        }
                    }
                    v.invalidate();
                } else if (mode == PolygonEditor.TOUCH_ROTATE) {
                    float[] pt = getTouchPoint(v, event);
                    float touchX = pt[0];
                    float touchY = pt[1];
                    MapState ms = delegate.getMapState();
                    LocationZone region = ms.location;
                    if (region != null) {
                        float dist = (float) MapLayerRouter.getInstance().distance(
                                downX, downY, touchX, touchY);
                        // A tap on slot 1 hands the selected zone to the listener's
                        // setMapPosition.
                        if (!(dist > removeRadius)) {
                            if (ms.listener != null) {
                                ms.listener.setMapPosition(region);
                            }
                        }
                    }
                    v.invalidate();
                }
            }
            // Other actions, such as cancel, change no editor state.
            break;
        }
        // An event not kept here goes to the delegate only while handled is set.
        return consumed || (handled && delegate.onTouch(v, event));
    }

    /**
     * Handle drawables come from the application resources, and the radii are turned from dp into
     * pixels once.
     */
    public PolygonEditor(OverlayHost delegate) {
        super(delegate);
        Resources res = AppContext.getApplication().getResources();
        scaleHandle = res.getDrawable(R.drawable.p0);
        rotateHandle = res.getDrawable(R.drawable.t0);
        moveHandle = res.getDrawable(R.drawable.r0);
        grabRadius = DisplayHelper.dpToPx(12);
        hitTolerance = DisplayHelper.dpToPx(10);
        removeRadius = DisplayHelper.dpToPx(20);
    }

}
