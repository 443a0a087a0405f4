/*
 * A custom Android view that draws a map overlay and passes touches to it, with all map state held
 * in one MapState created during construction. Every constructor ends in initMap, which builds
 * that state, loads map type 0, installs the touch listener, and registers a MapViewLifecycle when
 * the hosting Activity implements LifecycleHost. Map data enters through setMap or applyMap, which
 * store it in the state and may refresh it. onDraw then paints the state's overlay, rotating it
 * about the view centre when the state reports a rotation.
 */
package com.dorsarel.lib.livi.map;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dorsarel.context.LifecycleHost;
import com.dorsarel.util4.Logger;
import com.dorsarel.map.MapListener;
import com.dorsarel.map.MapState;
import com.dorsarel.map.MapViewLifecycle;
import com.dorsarel.map.Sizes;
import com.dorsarel.model.MapBean;
import com.dorsarel.overlay.OverlayHost;

import java.util.Arrays;

public class MapView extends View implements Sizes {

    public MapState mapParms;


    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMap(context);
    }

    public void updateMap() {
        try {
            mapParms.refresh();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logErrorObjects("updateMap Exception ", Arrays.toString(e.getStackTrace()));
        }
    }

    public OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            OverlayHost tile = mapParms.tile;
            if (tile != null) {
                tile.onTouch(v, event);
            }
            // Returns true even when no overlay exists yet, so this view consumes every touch
            // event.
            return true;
        }
    };

    public final void initMap(Context context) {
        mapParms = new MapState(this);
        // The state must exist before the touch listener is set, because onTouch and onDraw read
        // it without a null check.
        mapParms.loadMap(0);
        setOnTouchListener(touchListener);
        Context mainContext = context;
        // Unwraps nested wrappers until an Activity or a base context that is not a wrapper is
        // reached.
        while (mainContext instanceof ContextWrapper) {
            if (mainContext instanceof Activity) {
                break;
            }
            mainContext = ((ContextWrapper) mainContext).getBaseContext();
        }
        // Only an Activity found in the wrapper chain is used
        if (!(mainContext instanceof ContextWrapper)) {
            mainContext = null;
        }


        // A null context fails this test, as does an Activity that does not implement
        // LifecycleHost, and in those cases no lifecycle listener is added.
        if (mainContext instanceof LifecycleHost) {
            ((LifecycleHost) mainContext).addListener(new MapViewLifecycle(this));
        }
    }


    /**
     * @param override whether to update the map right away
     */
    public void applyMap(MapBean mapBean, boolean override) {
        Logger.logInfoObjects("MapView setMap ", mapBean);
        mapParms.mapInfo = mapBean;
        // A null mapBean throws a NullPointerException here, after it has been logged. With
        // override false, the new map stays unrefreshed until updateMap runs.
        mapParms.timestamp = mapBean.timestamp;
        if (override) {
            updateMap();
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        OverlayHost tile = mapParms.tile;
        if (tile != null) {
            int rotation = mapParms.getRotation();
            if (rotation == 0) {
                tile.drawLayer(canvas);
            } else {
                // Saving and restoring keeps the rotation from leaking into later drawing. The
                // pivot uses integer division, so a view 101 pixels wide pivots at x = 50.
                canvas.save();

                canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);
                tile.drawLayer(canvas);
                canvas.restore();
            }

        }

    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
        Logger.logInfoObjects("postInvalidate:", mapParms.mapInfo);
    }


    // ---------------------------------- Facades

    public void setMap(MapBean bean) {
        applyMap(bean, true);
    }

    /**
     * Sets the listener for map touch events.
     */
    public void setMapTouchListener(MapListener listener) {
        mapParms.listener = listener;
    }

    public void setResetRoom(boolean showLabels) {
        // Only stores the flag, and nothing is refreshed or redrawn here.
        mapParms.showLabels = showLabels;
    }


    public void setMapType(int type) {
        mapParms.loadMap(type);
    }


    public MapState getMapParms() {
        // Returns the live state object rather than a copy, so changes made through it act on this
        // view directly.
        return mapParms;
    }

}
