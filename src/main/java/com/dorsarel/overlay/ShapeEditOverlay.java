/*
 * Lets the user edit the selected LocationZone on a map. A touch-down picks the end handle, start
 * handle, body or another shape and stores that as dragMode. Later move and up events act on that
 * mode: moving the body shifts all corners, the end handle resizes the rectangle within fixed
 * limits, and a tap on the start handle removes the shape. Every edit passes through
 * applyPointsIfInBounds, which rejects the update if any corner leaves the padded visible area.
 * getRotatedPoint chooses which stored corner counts as start or end for the map rotation, and
 * onDraw places both handles with the same screen mapping.
 */
package com.dorsarel.overlay;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.locale.AppContext;
import com.dorsarel.map.MapListener;
import com.dorsarel.map.MapState;
import com.dorsarel.model.LocationZone;
import com.dorsarel.model.MapBean;
import com.dorsarel.contour.MapLayerRouter;
import com.dorsarel.toast.Toaster;
import com.dorsarel.screen.DisplayHelper;
import com.dorsarel.util2.MiscUtil;

import java.util.List;

public class ShapeEditOverlay extends BaseOverlay {

    /**
     * dragMode holds one of these values, or 0 when the touch-down hit nothing.
     */
    private static final int DRAG_MODE_START_HANDLE = 1;
    private static final int DRAG_MODE_END_HANDLE   = 3;
    private static final int DRAG_MODE_SHAPE_MOVE   = 4;

    public Drawable startHandleDrawable;

    public Drawable endHandleDrawable;

    /**
     * Half the side of the square each handle drawable is drawn in, in pixels.
     */
    public float handleRadius          = DisplayHelper.dpToPx(13);

    /**
     * Set on touch-down once something is hit; while true, onTouch consumes events without calling
     * the delegate.
     */
    public boolean dragging;
    /**
     * Whether touches this overlay does not use go on to the layers below it.
     */
    public boolean forwardTouches = true;
    public int dragMode;

    /**
     * Reusable buffer of four x,y corner pairs (8 floats), allocated on the first move and
     * rewritten on every move event before being offered to applyPointsIfInBounds.
     */
    public float[] adjustedPoints;

    /**
     * Time in ms of the last out-of-bounds toast; starting at 0 lets the first one show at once.
     */
    public long lastToastTime;
    /**
     * Screen-pixel radius around a handle centre that counts as a hit on that handle.
     */
    public float handleHitDistance;
    /**
     * Screen-pixel margin added around a shape's outline for body hits; hitsShape divides it by
     * the zoom to get map units.
     */
    public float shapeHitMargin;
    /**
     * Maximum finger travel in pixels between down and up on the start handle for the release to
     * count as a tap.
     */
    public int tapTolerance;
    /**
     * Touch-down point in view coordinates, kept for the whole gesture as the reference for move
     * deltas and tap detection.
     */
    public float touchDownX;
    public float touchDownY;
    // Store original shape points for drag operations
    public float[] dragStartPoints;

    public ShapeEditOverlay(OverlayHost host) {
        super(host);
        Resources resources = AppContext.getApplication().getResources();
        // Drawables are loaded once here and only repositioned in onDraw.
        startHandleDrawable = resources.getDrawable(R.drawable.p0);
        endHandleDrawable = resources.getDrawable(R.drawable.t0);

        // Thresholds are given in dp and converted to pixels, so hit areas keep the same physical
        // size across screen densities.
        handleHitDistance = DisplayHelper.dpToPx(12);
        shapeHitMargin = DisplayHelper.dpToPx(10);
        tapTolerance = DisplayHelper.dpToPx(20);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            MapState mapState = delegate.getMapState();
            float[] xy = getTouchPoint(view, event);
            touchDownX = xy[0];
            touchDownY = xy[1];
            MapState mapState1 = delegate.getMapState();
            MapBean mapInfo = mapState1.mapInfo;
            int visibleX = mapState1.panX;
            int visibleY = mapState1.panY;
            // Check the end handle first, then the start handle, then the shape body
            int hitMode;
            LocationZone currentShape = mapState1.location;
            if (currentShape != null) {
                // A corner's screen position is translation + (corner - pan) * scale; e.g.
                // translation 50, corner x 300, pan 100 and scale 2 give 50 + 200 * 2 = 450.
                float[] matrixValues = mapState1.getMatrixValues(false);
                float translationX = matrixValues[Matrix.MTRANS_X];
                float translationY = matrixValues[Matrix.MTRANS_Y];
                float scaleX = matrixValues[Matrix.MSCALE_X];
                float scaleY = matrixValues[Matrix.MSCALE_Y];
                float[] points = currentShape.getPath();

                // Corner 2 is the end handle; getRotatedPoint returns a shared buffer, so its
                // values are read before the next call overwrites them.
                float[] rotated = getRotatedPoint(points, 2);
                float endScreenX = translationX + (rotated[0] - visibleX) * scaleX;
                float endScreenY = translationY + (rotated[1] - visibleY) * scaleY;
                float handleDist = (float) MapLayerRouter.getInstance().distance(endScreenX, endScreenY, touchDownX, touchDownY);
                // When both handles are within reach, as with a small shape zoomed out, the end
                // handle wins because it is tested first.
                if (handleDist < handleHitDistance) {
                    // The snapshot lets the resize work from the corners as they were at
                    // touch-down, not from ones already changed by earlier moves.
                    dragStartPoints = currentShape.copyPath();
                    hitMode = DRAG_MODE_END_HANDLE;
                } else {
                    rotated = getRotatedPoint(points, 0);
                    float startScreenX = translationX + (rotated[0] - visibleX) * scaleX;
                    float startScreenY = translationY + (rotated[1] - visibleY) * scaleY;
                    handleDist = (float) MapLayerRouter.getInstance().distance(startScreenX, startScreenY, touchDownX, touchDownY);
                    if (handleDist < handleHitDistance) {
                        // No snapshot is taken here because the start handle is only acted on at
                        // ACTION_UP.
                        hitMode = DRAG_MODE_START_HANDLE;
                    } else if (hitsShape(currentShape, (touchDownX - translationX) / scaleX, (touchDownY - translationY) / scaleY)) {
                        dragStartPoints = currentShape.copyPath();
                        hitMode = DRAG_MODE_SHAPE_MOVE;
                    } else {
                        hitMode = 0;
                    }
                }
            } else {
                hitMode = 0;
            }
            dragMode = hitMode;
            if (hitMode != 0) {
                dragging = true;
                view.invalidate();
            } else {
                // No handle or body hit — check if tapping on a different shape to select it
                MapState mapState2 = delegate.getMapState();
                List<LocationZone> shapes = mapState2.getPoints();
                LocationZone tappedShape = null;
                if (shapes.size() != 0) {
                    float[] matrixValues2 = mapState2.getMatrixValues(false);
                    float tx = matrixValues2[Matrix.MTRANS_X];
                    float ty = matrixValues2[Matrix.MTRANS_Y];
                    float sx = matrixValues2[Matrix.MSCALE_X];
                    float sy = matrixValues2[Matrix.MSCALE_Y];
                    float mapTX = (touchDownX - tx) / sx;
                    float mapTY = (touchDownY - ty) / sy;
                    LocationZone currentlySelected = mapState2.location;
                    // Scanning from last to first makes the shape latest in the list win where
                    // shapes overlap; the selected one is skipped since its body test already
                    // failed above.
                    for (int i = shapes.size() - 1; i >= 0; i--) {
                        LocationZone shape = shapes.get(i);
                        if (shape != currentlySelected && hitsShape(shape, mapTX, mapTY)) {
                            tappedShape = shape;
                            break;
                        }
                    }
                }
                if (tappedShape != null) {
                    // Select the tapped shape and start moving it
                    dragStartPoints = tappedShape.copyPath();
                    dragMode = DRAG_MODE_SHAPE_MOVE;
                    dragging = true;
                    // Selecting and arming DRAG_MODE_SHAPE_MOVE in one step lets a single press
                    // pick up and drag another shape.
                    mapState.location = tappedShape;
                } else {
                    dragging = false;
                    // Nothing hit — clear the selection
                    mapState.location = null;
                }
                view.invalidate();
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (dragMode == DRAG_MODE_SHAPE_MOVE) {
                float[] cp = getTouchPoint(view, event);
                float touchX = cp[0];
                float touchY = cp[1];
                MapState mapState = delegate.getMapState();
                LocationZone currentShape = mapState.location;
                if (currentShape != null) {
                    float[] matrixValues = mapState.getMatrixValues(false);
                    float scaleX = matrixValues[Matrix.MSCALE_X];
                    float scaleY = matrixValues[Matrix.MSCALE_Y];
                    // Calculate drag delta from touch-down position
                    float deltaX = touchDownX - touchX;
                    float deltaY = touchDownY - touchY;
                    float mapDeltaX = deltaX / scaleX;
                    float mapDeltaY = deltaY / scaleY;
                    if (adjustedPoints == null) {
                        adjustedPoints = new float[8];
                    }
                    // Every corner is offset from dragStartPoints rather than from the current
                    // path, so each move event sets an absolute position; a rejected move leaves
                    // the shape in place and a later in-bounds move jumps straight to the finger.
                    adjustedPoints[0] = dragStartPoints[0] - mapDeltaX;
                    adjustedPoints[1] = dragStartPoints[1] - mapDeltaY;
                    adjustedPoints[2] = dragStartPoints[2] - mapDeltaX;
                    adjustedPoints[3] = dragStartPoints[3] - mapDeltaY;
                    adjustedPoints[4] = dragStartPoints[4] - mapDeltaX;
                    adjustedPoints[5] = dragStartPoints[5] - mapDeltaY;
                    adjustedPoints[6] = dragStartPoints[6] - mapDeltaX;
                    adjustedPoints[7] = dragStartPoints[7] - mapDeltaY;
                    applyPointsIfInBounds(adjustedPoints);
                }
                view.invalidate();
            } else if (dragMode == DRAG_MODE_END_HANDLE) {
                // End handle drag: resize between 10 and 200 units from the start corner
                float[] cp = getTouchPoint(view, event);
                float touchX = cp[0];
                float touchY = cp[1];
                MapState mapState = delegate.getMapState();
                MapBean mapInfo = mapState.mapInfo;
                int visibleX = mapState.panX;
                int visibleY = mapState.panY;
                LocationZone currentShape = mapState.location;
                if (currentShape != null) {
                    float[] matrixValues = mapState.getMatrixValues(false);
                    float translationX = matrixValues[Matrix.MTRANS_X];
                    float translationY = matrixValues[Matrix.MTRANS_Y];
                    float scaleX = matrixValues[Matrix.MSCALE_X];
                    float scaleY = matrixValues[Matrix.MSCALE_Y];
                    // Unlike the body test, this conversion adds the pan offset, giving absolute
                    // map coordinates in the same space as the stored corners.
                    float mapX = (touchX - translationX) / scaleX + visibleX;
                    float mapY = (touchY - translationY) / scaleY + visibleY;

                    // The start corner stays fixed; reading it from dragStartPoints keeps it at
                    // its touch-down place.
                    float[] startCorner = getRotatedPoint(dragStartPoints, 0);
                    float startX = startCorner[0];
                    float startY = startCorner[1];

                    if (adjustedPoints == null) {
                        adjustedPoints = new float[8];
                    }

                    int rotation = getMapState().getRotation();
                    float endX;
                    float endY;
                    // At rotation 0 the end corner must lie 10 to 200 units right of and below the
                    // start; e.g. startX 100 clamps mapX 50 to 110 and mapX 400 to 300.
                    if (rotation == 0) {
                        endX = Math.max(startX + 10, mapX);
                        endX = Math.min(startX + 200, endX);
                        endY = Math.max(startY + 10, mapY);
                        endY = Math.min(startY + 200, endY);
                        adjustedPoints[0] = startX;
                        adjustedPoints[1] = startY;
                        adjustedPoints[2] = endX;
                        adjustedPoints[3] = startY;
                        adjustedPoints[4] = endX;
                        adjustedPoints[5] = endY;
                        adjustedPoints[6] = startX;
                        adjustedPoints[7] = endY;
                    } else if (rotation == 90) {
                        endX = Math.max(startX + 10, mapX);
                        endX = Math.min(startX + 200, endX);
                        endY = Math.max(startY - 200, mapY);
                        endY = Math.min(startY - 10, endY);
                        adjustedPoints[6] = startX;
                        adjustedPoints[7] = startY;
                        adjustedPoints[4] = endX;
                        adjustedPoints[5] = startY;
                        adjustedPoints[2] = endX;
                        adjustedPoints[3] = endY;
                        adjustedPoints[0] = startX;
                        adjustedPoints[1] = endY;
                    } else if (rotation == 180) {
                        endX = Math.max(startX - 200, mapX);
                        endX = Math.min(startX - 10, endX);
                        endY = Math.max(startY - 200, mapY);
                        endY = Math.min(startY - 10, endY);
                        adjustedPoints[4] = startX;
                        adjustedPoints[5] = startY;
                        adjustedPoints[6] = endX;
                        adjustedPoints[7] = startY;
                        adjustedPoints[0] = endX;
                        adjustedPoints[1] = endY;
                        adjustedPoints[2] = startX;
                        adjustedPoints[3] = endY;
                    } else if (rotation == 270) {
                        endX = Math.max(startX - 200, mapX);
                        endX = Math.min(startX - 10, endX);
                        endY = Math.max(startY + 10, mapY);
                        endY = Math.min(startY + 200, endY);
                        adjustedPoints[2] = startX;
                        adjustedPoints[3] = startY;
                        adjustedPoints[0] = endX;
                        adjustedPoints[1] = startY;
                        adjustedPoints[6] = endX;
                        adjustedPoints[7] = endY;
                        adjustedPoints[4] = startX;
                        adjustedPoints[5] = endY;
                    }

                    applyPointsIfInBounds(adjustedPoints);
                }
                view.invalidate();
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // Only start-handle gestures act on release; moves and resizes were already written
            // during ACTION_MOVE.
            if (dragMode == DRAG_MODE_START_HANDLE) {
                // Tap detection: if the finger didn't move much from the start handle, delete the shape
                float[] cp = getTouchPoint(view, event);
                float touchX = cp[0];
                float touchY = cp[1];
                MapState mapState = delegate.getMapState();
                LocationZone currentShape = mapState.location;
                if (currentShape != null) {
                    float distance = (float) MapLayerRouter.getInstance().distance(touchDownX, touchDownY, touchX, touchY);
                    // A release within tapTolerance pixels of the touch-down point removes the
                    // shape from the list and clears the selection; a longer drag keeps it.
                    if (!(distance > tapTolerance)) {
                        mapState.location = null;
                        mapState.getPoints().remove(currentShape);
                    }
                    // clearMap runs whenever a shape was selected, whether or not it was removed.
                    MapListener listener = mapState.listener;
                    if (listener != null) {
                        listener.clearMap();
                    }
                }
                view.invalidate();
            }
        }
        // While dragging, the delegate is not called at all; otherwise it receives the event only
        // when forwardTouches is set, and its answer becomes this method's result.
        return dragging || (forwardTouches && delegate.onTouch(view, event));
    }

    // Returns the corner at cornerIndex as seen after the map rotation, in a shared buffer
    public final float[] getRotatedPoint(float[] points, int cornerIndex) {
        // Each 90 degrees of rotation moves the lookup back by one corner (two floats); any other
        // rotation keeps offset 0, like rotation 0.
        int offsetIndex = 0;
        int rotation = getMapState().getRotation();
        if (rotation != 0) {
            if (rotation == 90) {
                offsetIndex = -2;
            } else if (rotation == 180) {
                offsetIndex = -4;
            } else if (rotation == 270) {
                offsetIndex = -6;
            }
        }
        // Example: rotation 90 and corner 0 give -2, wrapped to 6, so the values come from
        // points[6] and points[7]. For cornerIndex 0 to 3 the sum never drops below -6, so a
        // single +8 is enough.
        int xIndex = cornerIndex * 2 + offsetIndex;
        if (xIndex < 0) {
            xIndex += 8;
        }
        int yIndex = xIndex + 1;
        // Callers must copy the result before calling again, because the same array comes back
        // each time.
        float[] tmpPoint = getMapState().tmpPoint;
        tmpPoint[0] = points[xIndex];
        tmpPoint[1] = points[yIndex];
        return tmpPoint;
    }

    // Copies the points into the selected shape unless one lies more than 200 units outside the visible area
    public final void applyPointsIfInBounds(float[] points) {
        MapState mapState = getMapState();
        LocationZone currentShape = mapState.location;
        if (currentShape == null) return;
        int visibleX = mapState.panX;
        int visibleY = mapState.panY;
        int tileX = mapState.tileX;
        int tileY = mapState.tileY;
        // Bounds are the visible window from panX/panY spanning tileX by tileY, widened by 200
        // units per side; e.g. panX 1000 with tileX 500 allows x from 800 to 1700.
        int margin = 200;
        int minX = visibleX - margin;
        int minY = visibleY - margin;
        int maxX = visibleX + tileX + margin;
        int maxY = visibleY + tileY + margin;
        for (int i = 0; i < points.length / 2; i++) {
            float px = points[i * 2];
            float py = points[i * 2 + 1];
            // One corner out of range rejects the whole update, so the shape never ends up partly
            // moved.
            if (px < minX || px > maxX || py < minY || py > maxY) {
                long now = System.currentTimeMillis();
                // The toast is shown at most once per 2.5 seconds, since move events arrive many
                // times per second.
                if (now - lastToastTime >= 2500) {
                    lastToastTime = now;
                    Toaster.instance.showError(R.string.N3);
                }
                return;
            }
        }
        float[] shapePoints = currentShape.getPath();
        // Writes element by element into the array getPath returns, for as many values as points
        // holds.
        for (int i = 0; i < points.length; i++) {
            shapePoints[i] = points[i];
        }
    }

    public final boolean hitsShape(LocationZone shape, float mapX, float mapY) {
        MapState mapState = delegate.getMapState();
        MapBean mapInfo = mapState.mapInfo;

        float[] vals = mapState.getMatrixValues(false);
        float zoom = vals[Matrix.MSCALE_X];
        int left = mapState.panX;
        int top = mapState.panY;
        float[] pts = shape.getPath();
        // Dividing the pixel margin by zoom keeps it constant on screen; e.g. 30 px at zoom 2
        // becomes 15 map units. Only the x scale is used, for both axes.
        float tolerance = shapeHitMargin / zoom;
        // The signs push corner 0 up-left, 1 up-right, 2 down-right and 3 down-left, which
        // enlarges the quad when corners are stored in that order. Pan is added to the touch so it
        // matches the absolute corner coordinates.
        return MiscUtil.isPointInQuad(
                pts[0] - tolerance, pts[1] - tolerance,
                pts[2] + tolerance, pts[3] - tolerance,
                pts[4] + tolerance, pts[5] + tolerance,
                pts[6] - tolerance, pts[7] + tolerance,
                mapX + left, mapY + top
        );
    }

    @Override
    public void onDraw(Canvas canvas) {
        MapState mapState = delegate.getMapState();
        MapBean mapInfo = mapState.mapInfo;
        int visibleX = mapState.panX;
        int visibleY = mapState.panY;
        LocationZone currentShape = mapState.location;
        if (currentShape == null) return;

        float[] points = currentShape.getPath();
        // This save pairs with the final restore and undoes the translate; positions computed
        // below are relative to the matrix translation.
        canvas.save();
        float[] matrixVals = mapState.getMatrixValues(false);
        float translationX = matrixVals[Matrix.MTRANS_X];
        float translationY = matrixVals[Matrix.MTRANS_Y];
        float scaleX = matrixVals[Matrix.MSCALE_X];
        float scaleY = matrixVals[Matrix.MSCALE_Y];
        canvas.translate(translationX, translationY);

        // startX/startY are read from the shared buffer before the second getRotatedPoint call
        // overwrites it.
        float[] startPt = getRotatedPoint(points, 0);
        float startX = (startPt[0] - visibleX) * scaleX;
        float startY = (startPt[1] - visibleY) * scaleY;

        float[] endPt = getRotatedPoint(points, 2);
        float endX = (endPt[0] - visibleX) * scaleX;
        float endY = (endPt[1] - visibleY) * scaleY;

        int rotation = getMapState().getRotation();

        // Bounds are a square of side 2 * handleRadius centred on the corner, truncated to int.
        startHandleDrawable.setBounds((int) (startX - handleRadius), (int) (startY - handleRadius), (int) (startX + handleRadius), (int) (startY + handleRadius));
        if (rotation == 0) {
            startHandleDrawable.draw(canvas);
        } else {
            canvas.save();
            // The handle is counter-rotated by the map rotation around its own centre; the inner
            // save/restore keeps that rotation from affecting the next handle.
            canvas.rotate(-rotation, startX, startY);
            startHandleDrawable.draw(canvas);
            canvas.restore();
        }

        endHandleDrawable.setBounds((int) (endX - handleRadius), (int) (endY - handleRadius), (int) (endX + handleRadius), (int) (endY + handleRadius));
        if (rotation == 0) {
            endHandleDrawable.draw(canvas);
        } else {
            canvas.save();
            canvas.rotate(-rotation, endX, endY);
            endHandleDrawable.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }
}
