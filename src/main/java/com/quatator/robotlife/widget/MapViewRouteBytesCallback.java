/*
 * Final step of the cloud fetch chain. It passes the route file bytes to the map view's path
 * decoder, reaching the view through the map and config callbacks it was built from. Failures are
 * only logged.
 */
package com.quatator.robotlife.widget;

import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.quatator.library.utils.LogUtil;

class MapViewRouteBytesCallback implements IThingByteDataListener {
    public final MapViewMapBytesCallback mapDataListener;

    public MapViewRouteBytesCallback(MapViewMapBytesCallback mapDataListener) {
        this.mapDataListener = mapDataListener;
    }

    @Override
    public void onSweeperByteData(byte[] bytes) {
        mapDataListener.pathCallback.configCallback.mapView.dealPathData(bytes);
        LogUtil.logDebugTagged(RobotMapView.getTag(mapDataListener.pathCallback.configCallback.mapView), "onSweeperByteData-path:" + bytes.length);
    }


    @Override
    public void onFailure(int code, String msg) {
        LogUtil.logDebugTagged(RobotMapView.getTag(mapDataListener.pathCallback.configCallback.mapView), "getSweeperCurrentData-onFailure:" + code + "--" + msg);

    }
}
