package com.dorsarel.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.dorsarel.map.MapState;
import com.dorsarel.model.LocationZone;
import com.dorsarel.screen.DisplayHelper;

/**
 * Draws a round handle on each corner of the zone being edited (MapState.location), so the user
 * sees where it can be dragged.
 */
public class ShapeHandleOverlay extends BaseOverlay {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float radius = DisplayHelper.dpToPx(6);

    public ShapeHandleOverlay(OverlayHost delegate) {
        super(delegate);
    }

    @Override
    public void onDraw(Canvas canvas) {
        MapState mapState = delegate.getMapState();
        LocationZone zone = mapState.location;
        if (zone == null || zone.getPath() == null) {
            return;
        }
        float[] values = mapState.getMatrixValues(false);
        float sx = values[Matrix.MSCALE_X];
        float sy = values[Matrix.MSCALE_Y];
        int sampleSize = mapState.computeSampleSize(mapState.tileX, mapState.tileY)[2];
        float[] path = zone.getPath();
        canvas.save();
        canvas.translate(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
        for (int i = 0; i + 1 < path.length; i += 2) {
            float x = (path[i] - mapState.panX) * sx / sampleSize;
            float y = (path[i + 1] - mapState.panY) * sy / sampleSize;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius / 3);
            paint.setColor(0xFF1E88E5);
            canvas.drawCircle(x, y, radius, paint);
        }
        canvas.restore();
    }
}
