package com.dorsarel.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.dorsarel.contour.MapLayerRouter;
import com.dorsarel.map.MapState;
import com.dorsarel.model.MapBean;

/**
 * Draws a marker bitmap at the bean's marker position, sized in map units and rotated by
 * markerAngle.
 */
public class BitmapOverlay2 extends BaseOverlay {

    public Paint paint;
    public Matrix matrix;
    public float halfSize;

    public BitmapOverlay2(OverlayHost delegate) {
        super(delegate);

        MapState mapState = delegate.getMapState();
        // Half the marker size in map units, so the marker is 3 units wide on map 101 and 7
        // otherwise.
        halfSize = mapState.getMapId() == 101 ? 1.5f : 3.5f;
        paint = new Paint();
        paint.setAntiAlias(true);
        matrix = new Matrix();
    }

    @Override
    public void onDraw(Canvas canvas) {
        MapState mapState = delegate.getMapState();
        MapBean mapBean = mapState.mapInfo;

        float rotation;
        float centerX;
        float centerY;

        Bitmap bitmap = MapLayerRouter.getInstance().getBitmap(mapState.mapId);

        if (bitmap == null) {
            return;
        }

        if (mapState.mapId == 101) {
            if (mapBean.scaleX == null || mapBean.scaleY == null) {
                return;
            }

            rotation = 0;
            // On map 101 the marker sits at the centre of its cell and is never rotated.
            centerX = mapBean.scaleX + 0.5f;
            centerY = mapBean.scaleY + 0.5f;
        } else {
            if (mapBean.scaleX == null || mapBean.scaleY == null) {
                return;
            }

            rotation = mapBean.scale;
            centerX = mapBean.scaleX;
            centerY = mapBean.scaleY;
        }

        canvas.save();

        float[] values = mapState.getMatrixValues(false);
        float tx = values[Matrix.MTRANS_X];
        float ty = values[Matrix.MTRANS_Y];
        float sx = values[Matrix.MSCALE_X];
        float sy = values[Matrix.MSCALE_Y];

        canvas.translate(tx, ty);
        // The canvas is scaled here, so the matrix below works in map units relative to the pan.
        canvas.scale(sx, sy);

        float dx = centerX - mapState.panX;
        float dy = centerY - mapState.panY;
        float left = dx - halfSize;
        float top = dy - halfSize;

        // For example, a 7-unit marker from a 140 px wide bitmap gives scale 0.05; height uses the
        // same factor, so the aspect ratio is kept.
        float scale = halfSize * 2 / bitmap.getWidth();

        matrix.setScale(scale, scale);
        matrix.postTranslate(left, top);
        // Rotation comes after translation so it turns around the marker centre.
        matrix.postRotate(rotation, dx, dy);

        canvas.drawBitmap(bitmap, matrix, paint);

        canvas.restore();
    }
}
