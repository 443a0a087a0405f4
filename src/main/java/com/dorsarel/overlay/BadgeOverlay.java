/*
 * Draws a small rounded translucent badge below each map region's point in the tile cache. The
 * badge holds up to three setting icons from the region's clean info: suction on the left, spray
 * in the middle and direction on the right. onDraw walks the cached points, filters regions,
 * converts each point to screen space and calls drawBadgeIcons, counter-rotating the canvas so
 * badges stay upright on a rotated map. Icon drawables are kept per setting value in
 * soft-reference slots shared through PresetTables, and are reloaded from resources only after the
 * slot is empty or collected.
 */
package com.dorsarel.overlay;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.dorsarel.contour.PresetTables;
import com.dorsarel.lib.livi.a8.R;
import com.dorsarel.locale.AppContext;
import com.dorsarel.map.MapState;
import com.dorsarel.model.CleanInfo;
import com.dorsarel.model.IconEntry;
import com.dorsarel.model.MapBean;
import com.dorsarel.model.MapRegion;
import com.dorsarel.screen.DisplayHelper;

import java.lang.ref.SoftReference;
import java.util.List;

import app.entity.ModeCodeTables;

public class BadgeOverlay extends BaseOverlay {

    public Paint paint;
    /**
     * Vertical gap from the region point down to the badge centre, mixing an sp part that follows
     * the font scale with a fixed dp part.
     */
    public int badgeOffset;
    /**
     * Horizontal shift of an icon from the badge centre when two icons share a badge;
     * iconOffsetWide moves the outer icons when all three are shown.
     */
    public int iconOffset;
    public int iconOffsetWide;
    public int padding;
    public int cornerRadius;
    /**
     * Half the height of the badge background, and also the half-width each shown icon adds to it.
     */
    public int badgeHeight;
    public RectF rect;

    public BadgeOverlay(OverlayHost delegate) {
        super(delegate);
        badgeOffset = DisplayHelper.spToPx(8) + DisplayHelper.dpToPx(12);
        iconOffset = DisplayHelper.dpToPx(10);
        iconOffsetWide = DisplayHelper.dpToPx(20);
        padding = DisplayHelper.dpToPx(1);
        cornerRadius = DisplayHelper.dpToPx(3);
        badgeHeight = DisplayHelper.dpToPx(10);
        rect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        // White at 0x60 of 0xff alpha (about 37%), filled, used only for the badge backgrounds.
        paint.setColor(0x60ffffff);
        paint.setStyle(Paint.Style.FILL);
    }


    @Override
    public void onDraw(Canvas canvas) {
        MapState mapState = delegate.getMapState();

        // Badges are drawn only while tiles are shown and the map info, region table and cached
        // points all exist.
        if (!mapState.showTiles) {
            return;
        }

        MapBean mapBean = mapState.mapInfo;
        if (mapBean == null) {
            return;
        }

        SparseArray<MapRegion> regions = mapBean.getRegions();
        if (regions == null) {
            return;
        }

        SparseArray<int[]> points = mapState.tileCache;
        if (points == null) {
            return;
        }

        canvas.save();

        float[] values = mapState.getMatrixValues(false);
        float tx = values[Matrix.MTRANS_X];
        float ty = values[Matrix.MTRANS_Y];
        float sx = values[Matrix.MSCALE_X];
        float sy = values[Matrix.MSCALE_Y];
        // Only the translation goes on the canvas; the scale is multiplied into each point
        // instead, so icons and backgrounds keep their pixel size at every zoom level.
        canvas.translate(tx, ty);

        int count = points.size();
        int rotation = getMapState().getRotation();

        for (int index = 0; index < count; index++) {
            int regionId = points.keyAt(index);
            // Ids 0 and 1 never get a badge.
            if (regionId == 0 || regionId == 1) {
                continue;
            }

            int[] point = points.get(regionId);
            if (point == null || point.length == 0) {
                continue;
            }

            MapRegion region = regions.get(regionId);
            if (region == null) {
                continue;
            }

            CleanInfo cleanInfo = region.cleanInfo;
            if (cleanInfo == null) {
                continue;
            }

            // When the map's status category is 2, only regions in the host's id list are badged;
            // a null list turns this filter off.
            if (ModeCodeTables.getStatusCategory(mapState.mapId) == 2) {
                List<Integer> ids = delegate.getIds();
                if (ids != null && !ids.contains(regionId)) {
                    continue;
                }
            }

            // Cached points are in unscaled map units; a point (40, 25) with scale 3 lands at
            // (120, 75) from the translated origin.
            float x = point[0] * sx;
            float y = point[1] * sy;

            if (rotation == 0) {
                drawBadgeIcons(canvas, cleanInfo, x, y);
            } else {
                canvas.save();
                // Rotating by the negative map rotation around the badge's own point keeps it
                // upright; the save/restore pair limits this to one region.
                canvas.rotate(-rotation, x, y);
                drawBadgeIcons(canvas, cleanInfo, x, y);
                canvas.restore();
            }
        }

        canvas.restore();
    }

    /**
     * Draws one region's background and icons, centred horizontally on x and placed badgeOffset +
     * padding below y; a setting of zero or less hides its icon.
     */
    public final void drawBadgeIcons(Canvas canvas, CleanInfo settings, float x, float y) {

        int suction = settings.suction;
        int spray = settings.spray;
        int direction = settings.direction;

        boolean showSuction = suction > 0;
        boolean showSpray = spray > 0;
        boolean showDirection = direction > 0;

        float top = y + badgeOffset + padding;
        // All icons and the background share this truncated centre line, so they stay vertically
        // aligned.
        int centerY = (int) top;

        int count = 0;

        if (showSuction) {
            count++;
        }

        if (showSpray) {
            count++;
        }

        if (showDirection) {
            count++;
        }

        // half width of the badge background grows with the number of icons
        int halfWidth = count * badgeHeight;

        // With no icon shown nothing is drawn. With two icons, badgeHeight 10 and padding 1,
        // halfWidth is 20 and the rectangle spans 42 by 22 pixels.
        if (count > 0) {
            int centerX = (int) x;

            rect.left = centerX - halfWidth - padding;
            rect.top = centerY - badgeHeight - padding;
            rect.right = centerX + halfWidth + padding;
            rect.bottom = centerY + badgeHeight + padding;

            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }

        //draw suction attribute's icon
        if (showSuction) {
            Drawable drawable = null;
            int key = suction;
            // Clamped to 0..6 before indexing the cache slots and preset table; only positive
            // values reach here, so the lower bound never applies.
            if (key < 0) {
                key = 0;
            } else if (key > 6) {
                key = 6;
            }
            SoftReference<Drawable> ref = PresetTables.cacheSlotsB[key];
            if (ref != null) {
                drawable = ref.get();
            }
            // An empty slot or a drawable reclaimed by the garbage collector triggers a reload; if
            // the preset table has no entry for the key, a fixed fallback drawable is used, and
            // the result goes back into the shared slot.
            if (drawable == null) {
                Resources resources = AppContext.application.getResources();
                IconEntry icon = (IconEntry) PresetTables.getPresetsA().get(key);
                int resId = icon != null ? icon.drawableRes : R.drawable.U;
                drawable = resources.getDrawable(resId);
                PresetTables.cacheSlotsB[key] = new SoftReference<>(drawable);
            }

            int centerX = (int) x;
            //左移
            if (showSpray && showDirection) {
                centerX -= iconOffsetWide;
            } else if (showSpray || showDirection) {
                centerX -= iconOffset;
            }

            int w = drawable.getIntrinsicWidth() / 2;
            int h = drawable.getIntrinsicHeight() / 2;
            // Bounds are centred on (centerX, centerY) at the drawable's intrinsic size.
            drawable.setBounds(centerX - w, centerY - h, centerX + w, centerY + h);
            drawable.draw(canvas);
        }

        //draw spray attribute's icon
        if (showSpray) {
            Drawable drawable = null;
            int key = spray;
            if (key < 0) {
                key = 0;
            } else if (key > 5) {
                key = 5;
            }

            SoftReference<Drawable> ref = PresetTables.cacheSlotsD[key];
            if (ref != null) {
                drawable = ref.get();
            }

            if (drawable == null) {
                Resources resources = AppContext.application.getResources();
                IconEntry icon = (IconEntry) PresetTables.getPresetsC().get(key);
                int resId = icon != null ? icon.drawableRes : R.drawable.e0;
                drawable = resources.getDrawable(resId);
                PresetTables.cacheSlotsD[key] = new SoftReference<>(drawable);
            }

            int centerX = (int) x;
            // Spray stays centred when alone or with both others, moves right when paired only
            // with suction, and moves left when paired only with direction.
            if (showSuction && !showDirection) {
                //右移
                centerX += iconOffset;
            } else if (!showSuction && showDirection) {
                //左移
                centerX -= iconOffset;
            }

            int iconWidth = drawable.getIntrinsicWidth();
            int iconHeight = drawable.getIntrinsicHeight();

            int w = iconWidth / 2;
            int h = iconHeight / 2;
            drawable.setBounds(centerX - w, centerY - h, centerX + w, centerY + h);
            drawable.draw(canvas);
        }

        //draw direction attribute's icon
        if (showDirection) {
            Drawable drawable = null;

            //区域图标左转和右转需要根据是否有rotate90调整
            if (getMapState().isRotated90()) {
                // When rotated by 90 degrees, 1 becomes 2 and any other positive value becomes 1,
                // so the clamp below only ever sees 1 or 2.
                if (direction == 1) {
                    direction = 2;
                } else {
                    direction = 1;
                }
            }

            int key = direction;
            if (key < 0) {
                key = 0;
            } else if (key > 2) {
                key = 2;
            }

            SoftReference<Drawable> ref = PresetTables.cacheSlotsF[key];
            if (ref != null) {
                drawable = ref.get();
            }

            if (drawable == null) {
                Resources resources = AppContext.application.getResources();
                IconEntry icon = (IconEntry) PresetTables.getPresetsE().get(key);
                int resId = icon != null ? icon.drawableRes : R.drawable.e0;
                drawable = resources.getDrawable(resId);
                PresetTables.cacheSlotsF[key] = new SoftReference<>(drawable);
            }

            int centerX = (int) x;
            //调整位置
            if (showSuction && showSpray) {
                centerX += iconOffsetWide;
            } else if (showSuction || showSpray) {
                centerX += iconOffset;
            }

            int iconWidth = drawable.getIntrinsicWidth();
            int iconHeight = drawable.getIntrinsicHeight();

            int w = iconWidth / 2;
            int h = iconHeight / 2;

            drawable.setBounds(centerX - w, centerY - h, centerX + w, centerY + h);
            drawable.draw(canvas);
        }
    }
}
