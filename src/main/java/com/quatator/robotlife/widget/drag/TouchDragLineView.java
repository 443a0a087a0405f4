/*
 * Draws a dashed segment between two draggable handles and a separate solid segment, and reports
 * handle positions through EndPointChangeCallBack. Handles (startPoint/endPoint) and the solid
 * line (lineX/lineY) are separate state: setEndPoints sets both to the same coordinates,
 * setLinePoints sets only the solid line, and dragging a handle moves it while setting the solid
 * line to -1. A press near a handle selects it, move events set it to the touch point within the
 * drag limits, and release reports its final position and clears the selection.
 */
package com.quatator.robotlife.widget.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quatator.library.utils.ScreenUtils;
import com.quatator.library.utils.UIUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.helper.division.LineEndPoint;

public class TouchDragLineView extends View {
    /**
     * Handle positions in view pixels, drawn as filled circles joined by the dashed path.
     */
    public float startPointX = 200;
    public float startPointY = 200;
    public float endPointX = 400;
    public float endPointY = 400;


    /**
     * Drag limits set in the constructor; touches outside them are ignored during a drag.
     */
    public int leftLimit; //移动最小X坐标设置（10dp像素）
    public int topLimit; //移动最小Y坐标（10dp像素）
    public int bottomLimit; // Y方向底部边界


    /**
     * Solid line coordinates, drawn apart from the handles.
     */
    public float lineX1 = 200;
    public float lineY1 = 200;
    public float lineX2 = 400;
    public float lineY2 = 400;
    /**
     * -1 means no handle, 0 the start handle and 1 the end handle. It is cleared only on
     * ACTION_UP and ACTION_CANCEL.
     */
    public int activePoint = -1;

    public int screenWidth;

    public Paint linePaint = new Paint();
    public Path dragPath = new Path();
    public Paint dashPaint = new Paint();

    public int lineType = 0;
    /**
     * 1 draws the dashed path from start to end, and any other value draws it from end to start,
     * changing only where the dash pattern begins.
     */
    public int lineDirection = 1;

    public Paint pointPaint = new Paint();
    public EndPointChangeCallBack endPointCallBack;

    /** 构造方法 ***/
    public TouchDragLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context); // 获取总屏幕高度

        // 可拖动的最大 Y 坐标：屏幕高度减去 145dp
        int mapPreviewHeight = UIUtils.dpToPx(145);
        // Example: screen height 1920 at density 3 gives bottomLimit 1920 - 435 = 1485.
        bottomLimit = screenHeight - mapPreviewHeight;

        topLimit = UIUtils.dpToPx(10);  // 最小 Y 坐标为 10dp
        leftLimit = UIUtils.dpToPx(10);  // 最小X 坐标为 10dp

        linePaint.setColor(getResources().getColor(R.color.m0));
        linePaint.setStrokeWidth(5);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        dashPaint.setColor(getResources().getColor(R.color.m0));
        dashPaint.setStrokeWidth(4);
        dashPaint.setStyle(Paint.Style.STROKE);
        // Dashes of 12 px drawn and 4 px skipped.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{12, 4}, 0));

        pointPaint.setColor(getResources().getColor(R.color.m0));
    }

    //设置线段X,Y参数
    public void setLinePoints(float startX, float endX, float startY, float endY, int typeline) {
        // Arguments come in the order startX, endX, startY, endY; the handles are left unchanged.
        this.lineX1 = startX;
        this.lineY1 = startY;
        this.lineX2 = endX;
        this.lineY2 = endY;
        this.lineType = typeline;

        invalidate();
    }

    //设置两个端顶点的坐标
    public void setEndPoints(float endpointStartx, float endpointEndx, float endpointStarty, float endpointEndy, int typeline) {
        // Only x is clamped, to 15 px from each screen edge, e.g. a start x of 5 becomes 15; y
        // values pass through as given.
        if (endpointStartx < 15) {
            endpointStartx = 15;
        }
        if (endpointEndx > (screenWidth - 15)) {
            endpointEndx = screenWidth - 15;
        }
        this.startPointX = endpointStartx;
        this.startPointY = endpointStarty;
        this.endPointX = endpointEndx;
        this.endPointY = endpointEndy;
        this.lineX1 = this.startPointX;
        this.lineY1 = this.startPointY;
        this.lineX2 = this.endPointX;
        this.lineY2 = this.endPointY;
        this.lineType = typeline;
        this.lineDirection = 1;

        invalidate();
    }

    //获得线段的X,Y参数
    public LineEndPoint getLineEndPointXY() {
        // Reports the solid line, which reads -1 for all four values after any handle drag until a
        // setter runs again.
        return new LineEndPoint(lineX1, lineX2, lineY1, lineY2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        dragPath.reset();
        if (this.lineDirection == 1) {
            dragPath.moveTo(this.startPointX, this.startPointY);
            dragPath.lineTo(this.endPointX, this.endPointY);
        } else {
            dragPath.moveTo(this.endPointX, this.endPointY);
            dragPath.lineTo(this.startPointX, this.startPointY);
        }
        canvas.drawPath(dragPath, this.dashPaint);

        // Drawn after the dashed path, so it lies on top.
        canvas.drawLine(this.lineX1, this.lineY1, this.lineX2, this.lineY2, this.linePaint);

        // Handle radius is 16 px regardless of density.
        canvas.drawCircle(this.startPointX, this.startPointY, 16, this.pointPaint);
        canvas.drawCircle(this.endPointX, this.endPointY, 16, this.pointPaint);
    }

    //判断可移动的端点
    public final boolean isNearStartPoint(float x, float y) {
        // Hit box from 13dp before to 12dp past the handle in x, and from 12dp above to 13dp below
        // in y.
        return x < (this.startPointX + UIUtils.dpToPx(12)) &&
                x > (this.startPointX - UIUtils.dpToPx(13)) &&
                (y > this.startPointY - UIUtils.dpToPx(12)) &&
                (y < this.startPointY + UIUtils.dpToPx(13));
    }

    public final boolean isNearEndPoint(float x, float y) {
        return x < (this.endPointX + UIUtils.dpToPx(12)) &&
                x > (this.endPointX - UIUtils.dpToPx(13)) &&
                (y > this.endPointY - UIUtils.dpToPx(12)) &&
                (y < this.endPointY + UIUtils.dpToPx(13));
    }


    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 判断触摸点属于哪个端点
                float x = event.getX();
                float y = event.getY();
                // The start handle is tested first, so where the boxes overlap it is chosen.
                if (isNearStartPoint(x, y)) {
                    activePoint = 0;
                } else if (isNearEndPoint(x, y)) {
                    activePoint = 1;
                }
            // DOWN has no break, so a press on a handle falls through and moves it to the touch
            // point at once.
            case MotionEvent.ACTION_MOVE: {
                // A selected handle collapses the solid line to (-1,-1), off the drawn area.
                if (activePoint == 0 || activePoint == 1 || activePoint == 2) {
                    lineX1 = -1;
                    lineY1 = -1;
                    lineX2 = -1;
                    lineY2 = -1;
                }

                float pointerX = event.getX(); // 当前 pointer 的 X 坐标
                float pointerY = event.getY(); // 当前 pointer 的 Y 坐标

                // 触摸点超出可拖动范围时不移动
                if (pointerY >= bottomLimit || pointerY <= topLimit || pointerX < leftLimit || pointerX >= screenWidth) {
                    // Returning true keeps the gesture alive while the handle stays at its last
                    // in-range position.
                    return true;
                }

                // Dragging the start handle flips lineDirection to 0 and the end handle sets it
                // back to 1.
                if (activePoint == 0) {
                    startPointX = pointerX;
                    startPointY = pointerY;
                    lineDirection = 0;
                } else if (activePoint == 1) {
                    endPointX = pointerX;
                    endPointY = pointerY;
                    lineDirection = 1;
                } else if (activePoint == 2) {
                    startPointX += pointerX - startPointX;
                    startPointY += pointerY - startPointY;
                    endPointX = pointerX - endPointX;
                    endPointY = pointerY - endPointX;
                    lineDirection = 2;
                }

                if ((activePoint == 0 || activePoint == 1 || activePoint == 2)
                        && endPointCallBack != null) {
                    // These clamps run only when a callback is registered. Example: screen width
                    // 1080 at density 3 keeps x between 30 and 1050.
                    if (startPointX > (screenWidth - UIUtils.dpToPx(10))) {
                        startPointX = (screenWidth - UIUtils.dpToPx(10));
                    }
                    if (startPointX < leftLimit) {
                        startPointX = leftLimit;
                    }
                    if (endPointX > (screenWidth - UIUtils.dpToPx(10))) {
                        endPointX = (screenWidth - UIUtils.dpToPx(10));
                    }
                    if (endPointX < leftLimit) {
                        endPointX = leftLimit;
                    }

                    // 限制起点 Y 坐标不超过显示区域底部
                    if (startPointY > bottomLimit) {
                        // Keeps y within topLimit..bottomLimit before it is reported.
                        startPointY = bottomLimit;
                    }
                    if (startPointY < topLimit) {
                        startPointY = topLimit;
                    }
                    // 限制终点 Y 坐标不超过显示区域底部
                    if (endPointY > bottomLimit) {
                        endPointY = bottomLimit;
                    }
                    if (endPointY < topLimit) {
                        endPointY = topLimit;
                    }
                    //回调：通知端点的坐标发生了变化
                    LineEndPoint endPoint = new LineEndPoint(startPointX, endPointX,
                            startPointY, endPointY);
                    // Fired on every move event, so listeners follow the drag live.
                    endPointCallBack.onEndPointChanged(endPoint);
                }
            }
            break;
            case MotionEvent.ACTION_UP:
                // Reports the final handle position on release, then clears the selection.
                if ((activePoint == 0 || activePoint == 1) && endPointCallBack != null) {
                    //回调：端点移动后放开，告诉外部端点的位置
                    LineEndPoint endPoint = new LineEndPoint(startPointX, endPointX,
                            startPointY, endPointY);
                    endPointCallBack.onEndPointChanged(endPoint);
                }
                activePoint = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Returning false on cancel ends handling of this gesture.
                activePoint = -1;
                return false;
            default:
                // Other actions return false and leave activePoint set.
                return false;
        }
        // Returning true keeps DOWN, MOVE and UP events flowing to this view.
        return true;
    }


    //设置线段的类型
    public void setLineType(int typeline) {
        this.lineType = typeline;
        invalidate();
    }

    //设置结束端点回调
    public interface EndPointChangeCallBack {
        /**
         * Receives coordinates in the LineEndPoint order startX, endX, startY, endY.
         */
        public void onEndPointChanged(LineEndPoint endPoint);
    }

    public void setOnEndPointChangeCallBack(EndPointChangeCallBack callBack) {
        // Only one listener is kept; a later call replaces it, and null disables both callbacks.
        this.endPointCallBack = callBack;
    }

}
