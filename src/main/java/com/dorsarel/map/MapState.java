/*
 * Holds a map view's drawing state and computes its transform. fitToView derives a fit scale and
 * offset from the view size, padding and map size. It then either writes the matrix at once or
 * passes start and end values to a ScaleAnimationUpdater, which is driven by one reused
 * ValueAnimator. loadMap fetches or reuses a layer per map id and notifies it, while refresh marks
 * sizes dirty and resets that layer. computeSampleSize caches its result until setMaxSize or
 * refresh marks it dirty. Rotation is read from DeviceManager under rotationKey, and the list
 * getters create their lists on first use.
 */
package com.dorsarel.map;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dorsarel.contour.MapLayerRouter;
import com.dorsarel.device.DeviceManager;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.locale.AppContext;
import com.dorsarel.util4.Logger;
import com.dorsarel.model.LocationZone;
import com.dorsarel.model.MapBean;
import com.dorsarel.overlay.OverlayHost;
import com.dorsarel.screen.DisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class MapState implements Sizes {
    public List labels;
    public byte[] tileData;
    public MapBean mapInfo;
    public LocationZone location;
    public float[] scaleValues;
    public float[] tilePoints;
    public float[] pointBuffer;
    /**
     * Two-element buffer that rotateScaleVector fills and returns, so each call overwrites what
     * the previous caller got.
     */
    public float[] tmpPoint;
    /**
     * Nine-entry copy of matrix, filled only by getMatrixValues(true).
     */
    public float[] matrixValues;
    public int tileX;
    public int tileY;
    public int panX;
    public int panY;
    /**
     * Pan position recorded at the last animated fit; -10000 in both coordinates means none has
     * been recorded yet.
     */
    public int lastPanX;
    public int lastPanY;
    public boolean showTiles;
    public boolean showGrid;
    public boolean showLabels;
    public Matrix matrix;
    public Paint paint;
    public List points;
    public OverlayHost tile;
    public MapListener listener;
    /**
     * Key into DeviceManager's deviceSparseArray for the rotation value, expected as 0, 90, 180 or
     * 270.
     */
    public int rotationKey;
    public ValueAnimator scaleAnimator;
    public SparseArray tileCache;
    public SparseArray layers;
    /**
     * Incremented by nextRequestId and wrapped back to 0 once it passes 10000.
     */
    public volatile int requestId;
    public List overlays;
    public int mapId;
    public boolean hasBitmap;
    public Bitmap cachedBitmap;
    public long timestamp;
    /**
     * 0 means not yet computed; the getters fill minScale and maxScale lazily.
     */
    public float minScale;
    public float maxScale;
    public int maxWidth;
    public int maxHeight;
    public boolean sizeDirty;
    /**
     * Cached result of computeSampleSize as {width, height, sample divisor}.
     */
    public int[] subsampleSize;
    public boolean isDrawing;
    public MapView mapView;
    /**
     * Screen state kept across map reloads: restored zone settings and order, the pin-to spot
     * route and point, and whether the robot carries a mop.
     */
    public boolean regionsRestored;
    public boolean orderRestored;
    public boolean haveRag;
    public float[] pinPath;
    public float[] pinPosition;

    public List getOverlays() {
        if (this.overlays == null) {
            this.overlays = new ArrayList();
        }
        return this.overlays;
    }

    public float getMinScale() {
        // For map id 101 the bound is density × 1.0, otherwise density × 0.75; at density 2 that
        // gives 2.0 or 1.5. Nothing in this class clears the cached value, so a later loadMap
        // keeps the bound from the first call.
        if (this.minScale == 0.0f) {
            this.minScale = this.mapId == 101 ? DisplayHelper.getInstance(AppContext.application).density * 1.0f : DisplayHelper.getInstance(AppContext.application).density * 0.75f;
        }
        return this.minScale;
    }

    public float getMaxScale() {
        // Map 101 allows density × 5, others density × 8; at density 2 that is 10 or 16.
        if (this.maxScale == 0.0f) {
            this.maxScale = this.mapId == 101 ? DisplayHelper.getInstance(AppContext.application).density * 5.0f : DisplayHelper.getInstance(AppContext.application).density * 8.0f;
        }
        return this.maxScale;
    }

    public void cancelScaleAnimation() {
        if (this.scaleAnimator != null) {
            if (this.scaleAnimator.isRunning()) {
                this.scaleAnimator.cancel();
            }
            // The animator is kept and reused, so its listeners must be cleared whether or not it
            // was still running.
            this.scaleAnimator.removeAllUpdateListeners();
        }
    }

    /**
     * x and y are the map width and height in map units. The result maps a map point p to p ×
     * scale + (dx, dy).
     */
    public void fitToView(int x, int y, int paddingPx, boolean animate, boolean usePivot) {
        if (this.mapInfo != null) {
            boolean rotated = this.isRotated90();

            float paddingDoubleW = (float) this.mapView.getWidth();
            float paddingDoubleH = (float) this.mapView.getHeight();
            // Usable size is the view size minus padding on both sides, and 0 when the view is no
            // larger than twice the padding.
            float fdx = paddingDoubleW > (float) (paddingPx * 2) ? paddingDoubleW - (float) (paddingPx * 2) : 0.0f;
            paddingDoubleH = paddingDoubleH > (float) (paddingPx * 2) ? paddingDoubleH - (float) (paddingPx * 2) : 0.0f;

            // When rotated by 90 or 270, the map's height lies along the view's width, so the
            // divisors swap.
            float scaleX = fdx / (float) (rotated ? y : x);
            float scaleY = paddingDoubleH / (float) (rotated ? x : y);
            // The variable now holds the fit scale: the smaller ratio, so the whole map fits. With
            // usable size 980×1820 and map 400×300, the ratios are 2.45 and about 6.07, so the
            // scale is 2.45.
            paddingDoubleW = scaleX > scaleY ? scaleY : scaleX;

            // Only with usePivot is the fit scale clamped to the min and max scale bounds.
            if (usePivot) {
                float clamped = Math.max(this.getMinScale(), paddingDoubleW);
                paddingDoubleW = Math.min(this.getMaxScale(), clamped);
            }

            float padding = (float) paddingPx;
            // Centers the scaled map in the usable area. Continuing the example with padding 50:
            // dx = 50 + (980 − 980)/2 = 50 and dy = 50 + (1820 − 735)/2 = 592.5.
            float dx = padding + (fdx - (float) x * paddingDoubleW) / 2.0f;
            float dy = padding + (paddingDoubleH - (float) y * paddingDoubleW) / 2.0f;

            Logger.logInfoObjects("scale:", paddingDoubleW, ", tx:", dx, ", ty:", dy, ", mapWidth:", x, ", mapHeight:", y);

            // -10000 marks that no previous pan position was recorded
            if (animate && (this.lastPanX != -10000 || this.lastPanY != -10000)) {
                // These values are the last ones read into matrixValues; the matrix itself is not
                // re-read here.
                float[] mat = this.getMatrixValues(false);
                float startTransX = mat[Matrix.MTRANS_X];
                float startTransY = mat[Matrix.MTRANS_Y];
                float startScale = mat[Matrix.MSCALE_X];
                float endScaleMatrixValue = mat[Matrix.MSCALE_Y];
                // The start offset moves by the pan change times the current scale only when both
                // coordinates changed. A pan from (10,20) to (15,26) at scale 2 adds (10,12).
                if (this.lastPanX != this.panX && this.lastPanY != this.panY) {
                    startTransX += (float) (this.panX - this.lastPanX) * startScale;
                    startTransY += (float) (this.panY - this.lastPanY) * startScale;
                }

                // The animator runs 0→1 over 300 ms and is created once. Later calls cancel it and
                // drop its old listeners, so only the new updater moves the matrix.
                if (this.scaleAnimator == null) {
                    this.scaleAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
                    this.scaleAnimator.setDuration(300L);
                    this.scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                } else {
                    this.cancelScaleAnimation();
                }

                this.scaleAnimator.addUpdateListener(new ScaleAnimationUpdater(this, startTransX, dx, startTransY, dy, startScale, paddingDoubleW));
                this.scaleAnimator.start();
                this.lastPanX = this.panX;
                this.lastPanY = this.panY;
            } else {
                if (animate) {
                    this.lastPanX = this.panX;
                    this.lastPanY = this.panY;
                }
                // setScale replaces the whole matrix, so the translation must be posted after it.
                this.matrix.setScale(paddingDoubleW, paddingDoubleW);
                this.matrix.postTranslate(dx, dy);
            }
        }
    }

    /**
     * Returns the x and y scale signs for the current rotation; for example, scale 2 at 90 degrees
     * gives (2, −2).
     */
    public float[] rotateScaleVector(float scale) {
        int rot = this.getRotation();
        if (rot == 90) {
            this.tmpPoint[0] = scale;
            this.tmpPoint[1] = -scale;
        } else if (rot == 180) {
            this.tmpPoint[0] = -scale;
            this.tmpPoint[1] = -scale;
        } else if (rot == 270) {
            this.tmpPoint[0] = -scale;
            this.tmpPoint[1] = scale;
        } else {
            this.tmpPoint[0] = scale;
            this.tmpPoint[1] = scale;
        }

        return this.tmpPoint;
    }

    /**
     * Without refresh this returns the last copied values, which may be older than the matrix. It
     * is the same array on every call.
     */
    public float[] getMatrixValues(boolean refresh) {
        if (refresh) {
            this.matrix.getValues(this.matrixValues);
        }

        return this.matrixValues;
    }

    /**
     * This finds the smallest integer divisor s such that (width/s)×(height/s) fits within
     * maxWidth×maxHeight. For 4000×3000 with a 1000×1000 limit, s = 4 gives {1000, 750, 4}. The
     * cached result is returned even for different arguments until sizeDirty is set.
     */
    public int[] computeSampleSize(int width, int height) {
        if (this.subsampleSize == null || this.sizeDirty) {
            if (this.subsampleSize == null) {
                this.subsampleSize = new int[3];
            }

            // If either limit is not positive, the full size is used with divisor 1.
            if (this.maxWidth > 0 && this.maxHeight > 0) {
                int sample = 1;

                do {
                    if ((width / sample) * (height / sample) <= this.maxWidth * this.maxHeight) {
                        break;
                    }

                    ++sample;
                } while (true);

                this.subsampleSize[0] = width / sample;
                this.subsampleSize[1] = height / sample;
                this.subsampleSize[2] = sample;
            } else {
                this.subsampleSize[0] = width;
                this.subsampleSize[1] = height;
                this.subsampleSize[2] = 1;
            }

            this.sizeDirty = false;
        }

        return this.subsampleSize;
    }

    public List getPoints() {
        if (this.points == null) {
            this.points = new ArrayList();
        }

        return this.points;
    }

    public Bitmap getTileBitmap() {
        return MapLayerRouter.getInstance().getPreview(this.mapId);
    }

    /**
     * Marks the cache dirty so the next computeSampleSize recomputes with the new limits.
     */
    public void setMaxSize(int width, int height) {
        this.maxWidth = width;
        this.maxHeight = height;
        this.sizeDirty = true;
    }

    public List getLabels() {
        if (this.labels == null) {
            this.labels = new ArrayList();
        }

        return this.labels;
    }

    public boolean isRotated90() {
        int rot = this.getRotation();
        return rot == 90 || rot == 270;
    }

    public int getMapId() {
        return this.mapId;
    }

    public int getRotation() {
        // A missing entry reads as rotation 0.
        Integer rot = (Integer) DeviceManager.getInstance().deviceSparseArray.get(this.rotationKey);
        return rot == null ? 0 : rot;
    }

    public void loadMap(int id) {
        this.mapId = id;
        // Layers are cached per map id. If the router returns null, null is stored, so the next
        // call asks the router again.
        this.tile = (OverlayHost) this.layers.get(id);
        if (this.tile == null) {
            this.tile = MapLayerRouter.getInstance().loadTile(id, this);
            this.layers.put(id, this.tile);
        }

        if (this.tile != null) {
            this.tile.onMapChanged();
        }

    }

    /**
     * Rounds each tile point into a new int array, or returns null when no points are set.
     */
    public int[] getRoundedPoints() {
        if (this.tilePoints == null) {
            return null;
        }
        int[] result = new int[this.tilePoints.length];
        for (int i = 0, l = this.tilePoints.length; i < l; i++) {
            result[i] = Math.round(this.tilePoints[i]);
        }
        return result;
    }

    public void refresh() {
        Logger.logInfoObjects("updateMap ", this.mapInfo);
        // Does nothing until mapInfo is set.
        if (this.mapInfo != null) {
            this.sizeDirty = true;
            if (this.tile != null) {
                this.tile.reset();
            }
        }


    }

    /**
     * Ids run 1 to 10000 and then restart at 0; for example, 10000 is followed by 0.
     */
    public int nextRequestId() {
        ++this.requestId;
        if (this.requestId > 10000) {
            this.requestId = 0;
        }
        return this.requestId;
    }

    public MapState(MapView view) {
        this.layers = new SparseArray();
        this.requestId = 0;
        this.showTiles = true;
        this.showGrid = true;
        this.showLabels = true;
        this.tmpPoint = new float[2];
        this.matrixValues = new float[9];
        // Starts both pan coordinates at the no-pan-recorded marker.
        this.lastPanX = -10000;
        this.lastPanY = -10000;
        this.mapView = view;
        this.matrix = new Matrix();
        this.paint = new Paint();
        this.paint.setFilterBitmap(false);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(1.0f);
    }
}
