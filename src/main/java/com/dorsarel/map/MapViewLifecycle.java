/*
 * Ties the host lifecycle to the view's MapState. Stop returns the cached bitmap to BitmapPool,
 * clears the bitmap flag, advances the request id and refreshes the layer. Start refreshes the
 * state, and destroy cancels the scale animation.
 */
package com.dorsarel.map;

import com.dorsarel.json.BitmapPool;
import com.dorsarel.context.LifecycleListener;
import com.dorsarel.lib.livi.map.MapView;
import com.dorsarel.util4.Logger;

public class MapViewLifecycle implements LifecycleListener {
    public final MapView mapView;

    @Override
    public void onStop() {
        MapState state = this.mapView.mapParms;
        if (state.cachedBitmap != null) {
            BitmapPool.getInstance().release(state.cachedBitmap);
        }
        // The bitmap field and flag are cleared even when no bitmap was held.
        state.cachedBitmap = null;
        state.hasBitmap = false;
        state.nextRequestId();
        if (state.tile != null) {
            state.tile.refresh();
        }
    }

    @Override
    public void onStart() {
        Logger.logInfo("MapView onStart");
        this.mapView.mapParms.refresh();
    }

    @Override
    public void onDestroy() {
        this.mapView.mapParms.cancelScaleAnimation();
    }

    public MapViewLifecycle(MapView mapView) {
        this.mapView = mapView;
    }
}
