package com.dorsarel.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;

import com.dorsarel.lib.ty.device.R;
import com.dorsarel.locale.AppContext;
import com.dorsarel.map.MapState;
import com.dorsarel.model.MapBean;
import com.dorsarel.screen.DisplayHelper;

/**
 * Draws the tile bitmap at the bean's position, rotated by heading; on map 12 it also draws a half
 * disc facing the heading.
 */
public class HaloOverlay extends BaseOverlay {

    public Paint paint;
    public Matrix matrix;
    public float scale;
    public int fillColor;
    public int strokeColor;
    public PathEffect dashEffect;

    public HaloOverlay(OverlayHost handler) {
        super(handler);

        MapState mapState = handler.getMapState();

        // Half the bitmap size in map units: 2 on map 101, 4 otherwise.
        scale = mapState.getMapId() == 101 ? 2f : 4f;
        paint = new Paint();
        paint.setAntiAlias(true);
        matrix = new Matrix();
        fillColor = 0x40000000;
        strokeColor = AppContext.getApplication().getResources().getColor(R.color.livi_mainc);

        float interval = DisplayHelper.dpToPx(4);
        dashEffect = new DashPathEffect(new float[]{interval, interval}, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        MapState mapState = delegate.getMapState();

        Bitmap bitmap = mapState.getTileBitmap();
        if (bitmap == null) {
            return;
        }

        MapBean mapBean = mapState.mapInfo;
        Integer px = mapBean.chargeX;
        Integer py = mapBean.chargeY;
        if (px == null || py == null) {
            return;
        }

        float[] values = mapState.getMatrixValues(false);
        float tx = values[Matrix.MTRANS_X];
        float ty = values[Matrix.MTRANS_Y];

        float sx = values[Matrix.MSCALE_X];
        float sy = values[Matrix.MSCALE_Y];

        float left = px - mapState.panX;
        float top = py - mapState.panY;

        if (mapState.mapId == 101) {
            // On map 101 the position is moved to the centre of its cell.
            left += 0.5f;
            top += 0.5f;
        }

        int[] rotSample = mapState.computeSampleSize(mapState.tileX, mapState.tileY);
        // Element 2 of the result divides both the position and the target size.
        int sample = rotSample[2];

        // For example, a 64x48 bitmap with sample 2 gives dst 128, and with scale 4 gives w 2 and
        // h 1.5; s is then 0.0625, so the drawn size is 2w by 2h.
        int dst = Math.max(bitmap.getWidth(), bitmap.getHeight()) * sample;
        float dx = left / sample;
        float dy = top / sample;
        float w = scale * bitmap.getWidth() / dst;
        float h = scale * bitmap.getHeight() / dst;

        if (mapState.mapId == 12) {
            // Centre of the half disc, placed w behind the position along heading, which is in
            // degrees.
            float cx = (float) (dx - w * Math.cos(mapBean.cleanMode * Math.PI / 180));
            float cy = (float) (dy - w * Math.sin(mapBean.cleanMode * Math.PI / 180));

            RectF rect = new RectF();
            // The radius is a fixed 10 units before scaling; the rect is mapped to screen by hand
            // because the canvas is not transformed yet.
            rect.left = cx - 10;
            rect.right = cx + 10;
            rect.top = cy - 10;
            rect.bottom = cy + 10;

            rect.left = rect.left * sx + tx;
            rect.right = rect.right * sx + tx;
            rect.top = rect.top * sy + ty;
            rect.bottom = rect.bottom * sy + ty;

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            // Start heading-90 with a 180 degree sweep covers heading ±90 with the centre
            // included; it is filled first, then given a dashed outline.
            canvas.drawArc(rect, mapBean.cleanMode - 90, 180f, true, paint);

            paint.setPathEffect(dashEffect);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(strokeColor);
            canvas.drawArc(rect, mapBean.cleanMode - 90, 180f, true, paint);
            // The path effect is cleared so the bitmap draw below is not dashed.
            paint.setPathEffect(null);
        }

        float bitmapLeft = dx - w;
        float bitmapTop = dy - h;
        float s = 2 * scale / dst;

        matrix.setScale(s, s);
        matrix.postTranslate(bitmapLeft, bitmapTop);
        matrix.postRotate(mapBean.cleanMode, dx, dy);

        canvas.save();
        canvas.translate(tx, ty);
        canvas.scale(sx, sy);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restore();
    }

}
