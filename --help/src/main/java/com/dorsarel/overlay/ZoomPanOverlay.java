package com.dorsarel.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.dorsarel.contour.MapLayerRouter;
import com.dorsarel.locale.AppContext;
import com.dorsarel.map.MapState;
import com.dorsarel.screen.DisplayHelper;

/**
 * 缩放和平移操作处理
 *
 */
public class ZoomPanOverlay extends BaseOverlay {

    @Override
    public void onDraw(Canvas canvas) {

    }


    public float lastX;
    public float lastY;
    public int touchSlop;
    public boolean dragging;
    public boolean scaleInProgress;

    public final void clampTranslation() {
        MapState mapState = getMapState();
        float[] matrixValues = mapState.getMatrixValues(true);
        float left = matrixValues[Matrix.MTRANS_X];
        float top = matrixValues[Matrix.MTRANS_Y];
        float scaleX = matrixValues[Matrix.MSCALE_X];

        View mapView = mapState.mapView;
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        Matrix matrix = mapState.matrix;
        // Keeps part of the map on screen. Example: width 1080 and left 1200 move the map 120px
        // left, so its left edge sits at the right edge of the view.
        if (left > width) {
            matrix.postTranslate(width - left, 0);
        }
        if (top > height) {
            matrix.postTranslate(0, height - top);
        }
        float right = mapState.tileX * scaleX;
        float down = mapState.tileY * scaleX;
        // Example: tileX 500 and scale 2 give right = 1000. A left of -1100 is moved 100px right,
        // to -1000.
        if (left < -right) {
            matrix.postTranslate(-left - right, 0);
        }
        if (top < -down) {
            matrix.postTranslate(0, -top - down);
        }
    }

    public final void clampTranslationEdges() {
        MapState mapState = getMapState();
        float[] matrixValues = mapState.getMatrixValues(true);
        float left = matrixValues[Matrix.MTRANS_X];
        float top = matrixValues[Matrix.MTRANS_Y];
        float scaleX = matrixValues[Matrix.MSCALE_X];

        View mapView = mapState.mapView;
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        float right = 1 * scaleX;
        float margin = 0 * scaleX;
        Matrix matrix = mapState.matrix;
        // Keeps the horizontal translation between 0 and width minus scaleX, and the vertical
        // between 0 and height minus scaleX. Each check uses the values read before any
        // correction.
        if (-left > margin) {
            matrix.postTranslate(-margin - left, 0);
        }
        if (-top > margin) {
            matrix.postTranslate(0, -margin - top);
        }
        if (left + right > width) {
            matrix.postTranslate(width - right - left, 0);
        }
        if (top + right > height) {
            matrix.postTranslate(0, height - right - top);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector sees every event, including those from a pan, so a pinch can start in the
        // middle of a drag.
        scaleDetector.onTouchEvent(event);
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                scaleInProgress = false;
                float[] p = getTouchPoint(v, event);
                lastX = p[0];
                lastY = p[1];
                dragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Once a pinch has started, panning stays off until the next ACTION_DOWN.
                if (scaleInProgress) {
                    return true;
                }
                float[] p = getTouchPoint(v, event);
                float x = p[0];
                float y = p[1];
                if (!dragging) {
                    // The slop (5dp) is measured from the down point, since lastX and lastY change
                    // only while dragging. The first step therefore applies the whole offset since
                    // the touch went down.
                    dragging = MapLayerRouter.getInstance().distance(lastX, lastY, x, y) > touchSlop;
                }
                if (dragging) {
                    // Stops a running scale animation so it and the gesture do not both change the
                    // matrix.
                    getMapState().cancelScaleAnimation();
                    float dx = x - lastX;
                    float dy = y - lastY;
                    getMapState().matrix.postTranslate(dx, dy);
                    // Map 101 uses the edge clamp and every other map uses the visibility clamp.
                    // The same split is made after pinch zoom.
                    if (getMapState().mapId == 101) {
                        clampTranslationEdges();
                    } else {
                        clampTranslation();
                    }

                    v.invalidate();
                    lastX = x;
                    lastY = y;
                }
                break;
            }
        }
        return dragging || super.onTouch(v, event);
    }

    public ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();

            float scaleXCenter = detector.getFocusX(); // 手指放大的中心点X坐标
            float scaleYCenter = detector.getFocusY(); // 手指放大的中心点Y坐标

            // The pinch focus is passed through rotateTouchPoint before it is used as the zoom
            // pivot.
            float[] points = rotateTouchPoint(delegate.getMapState().mapView, scaleXCenter, scaleYCenter);
            scaleXCenter = points[0];
            scaleYCenter = points[1];

            // 控制地图缩放的范围
            MapState ms = delegate.getMapState();
            float[] matrixValues = ms.getMatrixValues(false);
            float scaleX = matrixValues[Matrix.MSCALE_X];
            float maxScale = ms.getMaxScale();
            float minScale = ms.getMinScale();
            // Zooming further is refused only once the limit is reached, so one step can pass it.
            // Example: scale 3.9, max 4 and factor 1.1 give about 4.29.
            if ((scaleX >= maxScale && scaleFactor > 1)
                    || (scaleX <= minScale && scaleFactor < 1)) {
                return true;
            }

            getMapState().matrix.postScale(scaleFactor, scaleFactor, scaleXCenter, scaleYCenter);
            if (ms.mapId == 101) {
                clampTranslationEdges();
            } else {
                clampTranslation();
            }

            getMapState().mapView.invalidate();

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            delegate.getMapState().cancelScaleAnimation();
            scaleInProgress = true;
            // Setting dragging makes onTouch consume the rest of the gesture after a pinch.
            dragging = true;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
        }
    };
    public ScaleGestureDetector scaleDetector;

    public ZoomPanOverlay(OverlayHost host) {
        super(host);
        scaleDetector = new ScaleGestureDetector(AppContext.getApplication(), scaleListener);
        touchSlop = DisplayHelper.dpToPx(5);
    }
}
