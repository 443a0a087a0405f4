package com.dorsarel.overlay;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.dorsarel.map2.SettingsModel;
import com.dorsarel.map.MapState;
import com.dorsarel.model.MapBean;
import com.dorsarel.model.PathPoint;
import com.dorsarel.screen.DisplayHelper;

import java.util.List;

import app.data.ConfigHolder;

/**
 * Draws every path as one Path twice: a wide translucent stroke, then a thin white line on top.
 */
public class RoutePathOverlay extends BaseOverlay {

    public Paint paint;
    public Path path;

    public RoutePathOverlay(OverlayHost delegate) {
        super(delegate);

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth( DisplayHelper.dpToPx(1));
        paint.setAntiAlias(true);
        paint.setColor(0xffffffff);
        paint.setPathEffect(new CornerPathEffect( DisplayHelper.dpToPx(5)));
        paint.setStrokeCap(Paint.Cap.ROUND);

        this.path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        MapState mapState = delegate.getMapState();
        MapBean mapBean = mapState.mapInfo;

        List<List<PathPoint>> paths = mapBean.getPaths();
        if (paths.size() == 0) {
            return;
        }

        canvas.save();

        float[] values = mapState.getMatrixValues(false);
        float tx = values[Matrix.MTRANS_X];
        float ty = values[Matrix.MTRANS_Y];
        float sx = values[Matrix.MSCALE_X];
        float sy = values[Matrix.MSCALE_Y];

        canvas.translate(tx, ty);

        // The border is 0.6 map units but never under 1 px; with sx 2 the main stroke is 10 px and
        // the border 1.2 px.
        float borderWidth = 0.6f * sx;
        if (borderWidth < 1f) {
            borderWidth = 1f;
        }
        float width = 5.0f * sx;

        SettingsModel settings = (SettingsModel) ConfigHolder.getConfig();
        // pathAlpha becomes the alpha byte of white, so 0x80 gives 0x80ffffff; it is expected in
        // 0..255.
        int color = (settings.pathAlpha << 24) | 0xffffff;

        int pathCount = paths.size();

        int index;
        float[] points;

        path.reset();

        for (int count = 0; count < pathCount; count++) {
            List<PathPoint> pathPoints = paths.get(count);
            // Each list starts with moveTo, so separate paths are never joined; PathPoints inside
            // one list continue with lineTo.
            boolean first = true;

            for (PathPoint pathPoint : pathPoints) {
                points = pathPoint.coords;
                // A trailing unpaired coordinate is ignored, as in the loop bound below.
                int pointCount = points.length - 1;

                if (points.length == 0) {
                    continue;
                }

                for (index = 0; index < pointCount; index += 2) {
                    float x = (points[index] - mapState.panX) * sx;
                    float y = (points[index + 1] - mapState.panY) * sy;
                    if (first) {
                        first = false;
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
            }
        }

        // The wide stroke must come first so the thin white line stays visible on top.
        paint.setStrokeWidth(width);
        paint.setColor(color);
        canvas.drawPath(path, paint);

        paint.setStrokeWidth(borderWidth);
        paint.setColor(0xffffffff);
        canvas.drawPath(path, paint);

        canvas.restore();
    }

}
