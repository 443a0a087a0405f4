package com.dorsarel.overlay;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.dorsarel.map.MapState;

import java.util.List;

public interface OverlayHost {

    boolean onTouch(View v, MotionEvent event);

    void reset();

    void onMapChanged();

    boolean drawLayer(Canvas canvas);

    /**
     * Region ids to draw; BadgeOverlay treats null as no filter.
     */
    List getIds();

    void refresh();

    MapState getMapState();
}
