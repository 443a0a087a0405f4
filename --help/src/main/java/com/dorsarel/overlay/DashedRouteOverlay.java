package com.dorsarel.overlay;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.locale.AppContext;
import com.dorsarel.util4.Logger;
import com.dorsarel.map.MapState;
import com.dorsarel.model.MapBean;
import com.dorsarel.screen.DisplayHelper;

/**
 * Draws an icon at the selected tile point and a dashed line through pointBuffer; a short tap
 * selects a tile while no pointBuffer exists.
 */
public class DashedRouteOverlay extends BaseOverlay {

    public Paint dashPaint;

    public Drawable icon;
    public Path path;

    public int iconOffsetX;
    public int iconOffsetY;

    // time of the last ACTION_DOWN, used to detect a tap
    public long lastDownTime;
    public DashedRouteOverlay(OverlayHost delegate) {
        super(delegate);

        icon = AppContext.getApplication().getResources().getDrawable(R.drawable.t);

        float x = DisplayHelper.dpToPx(4);
        DashPathEffect effect = new DashPathEffect(new float[]{x, x}, 0);

        dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setPathEffect(effect);
        dashPaint.setStrokeWidth(DisplayHelper.dpToPx(1));

        path = new Path();

        // The icon's left edge sits 8 dp left of the point and its bottom 5 dp below it.
        iconOffsetX = DisplayHelper.dpToPx(-8);
        iconOffsetY = DisplayHelper.dpToPx(5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        MapState mapState = delegate.getMapState();
        MapBean mapBean = mapState.mapInfo;

        float[] tilePoints = mapState.tilePoints;
        float[] points = mapState.pointBuffer;

        if (tilePoints == null && points == null) {
            return;
        }

        canvas.save();

        float[] values = mapState.getMatrixValues(false);
        float tx = values[Matrix.MTRANS_X];
        float ty = values[Matrix.MTRANS_Y];
        float sx = values[Matrix.MSCALE_X];
        float sy = values[Matrix.MSCALE_Y];

        canvas.translate(tx, ty);

        if (tilePoints != null) {

            // Pan is removed and scale applied by hand, so the icon keeps its pixel size at any
            // zoom.
            int x = (int) (sx * (tilePoints[0] - mapState.panX));
            int y = (int) (sy * (tilePoints[1] - mapState.panY));

            int w = icon.getIntrinsicWidth();
            int h = icon.getIntrinsicHeight();

            icon.setBounds(x + iconOffsetX, y - h + iconOffsetY, x + w + iconOffsetX, y + iconOffsetY);

            int rotation = getMapState().getRotation();
            if (rotation == 0) {
                icon.draw(canvas);
            } else {
                canvas.save();
                // Counter-rotates around the point so the icon stays upright.
                canvas.rotate(-rotation, x, y);
                icon.draw(canvas);
                canvas.restore();
            }
        }

        // Points are x,y pairs used after the translation only, with no pan or scale applied.
        if (points != null && points.length >= 2) {

            // A trailing unpaired value is ignored; with length 5 only the pairs at 0 and 2 are
            // used.
            int pointCount = points.length - 1;

            path.reset();
            path.moveTo(points[0], points[1]);

            for (int index = 2; index < pointCount; index += 2) {
                path.lineTo(points[index], points[index + 1]);
            }

            canvas.drawPath(path, dashPaint);
        }

        canvas.restore();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (super.onTouch(view, event)) {
            return true;
        }

        MapState mapState = delegate.getMapState();
        // While a dashed route exists, taps are not handled here.
        if (mapState.pointBuffer != null) {
            return false;
        }

        MapState state = delegate.getMapState();
        MapBean mapBean = state.mapInfo;
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Returns false so the down event still reaches other handlers.
                lastDownTime = System.currentTimeMillis();
                return false;
            case MotionEvent.ACTION_UP:
                // Only a down-to-up under 500 ms counts as a tap; longer presses return false.
                if (System.currentTimeMillis() - lastDownTime < 500) {
                    //check touch point
                    float[] points = getTouchPoint(view, event);
                    float touchX = points[0];
                    float touchY = points[1];

                    //calculate offset
                    float[] values = state.getMatrixValues(false);
                    float x = values[Matrix.MTRANS_X];
                    float y = values[Matrix.MTRANS_Y];
                    float sx = values[Matrix.MSCALE_X];
                    float sy = values[Matrix.MSCALE_Y];

                    // Undoes translation and scale to get tile coordinates; the int cast truncates
                    // toward zero, so values just below 0 land in column or row 0.
                    int mx = (int) ((touchX - x) / sx);
                    int my = (int) ((touchY - y) / sy);
                    Logger.logInfoObjects("mapX:", mx, ", mapY:", my);
                    if (mx >= 0 && mx < state.tileX) {
                        if (my >= 0 && my < state.tileY) {
                            int pos = my * state.tileX + mx;
                            // Guards against tileData being shorter than tileX * tileY.
                            if (pos < state.tileData.length) {
                                int tile = state.tileData[pos] & 0xff;
                                // Only tiles whose low byte is above 1 can be selected; pan is
                                // added back because onDraw subtracts it.
                                if (tile > 1) {
                                    state.tilePoints = new float[]{mx + state.panX, my + state.panY};
                                }
                            }
                        }
                    }

                    // Every tap redraws and consumes the event, even when no tile was selected.
                    view.invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            default:
                break;
        }

        return false;
    }
}
