package com.dorsarel.cache2;

import com.dorsarel.lib.base.R;
import com.dorsarel.lib.livi.map.MapView;

/**
 * keyFor(1) is netUrl, and any other type is cacheUrl. The constructor tags the view with both
 * URLs. A newer target on the same view overwrites them, and that is how older requests are seen
 * as stale.
 */
public class MapTarget implements MapCallback {
    public MapView mapView;
    public String netUrl;
    public String cacheUrl;

    @Override
    public Object keyFor(int requestType) {
        return requestType == 1 ? netUrl : cacheUrl;
    }

    public MapTarget(MapView mapView, String netUrl, String cacheUrl) {
        this.mapView = mapView;
        this.netUrl = netUrl;
        this.cacheUrl = cacheUrl;
        mapView.setTag(R.id.liviGlideTagNet, this.netUrl);
        mapView.setTag(R.id.liviGlideTagCache, this.cacheUrl);
    }

}
