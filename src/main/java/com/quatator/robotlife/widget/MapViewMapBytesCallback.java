/*
 * Second step of the cloud fetch chain. It receives the map file bytes, passes them to the map
 * view's decoder, and then requests the route file named in the same path bean from the same
 * bucket. The view and kit are reached through the path and config callbacks it was built from.
 */
package com.quatator.robotlife.widget;

import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.quatator.library.utils.LogUtil;

class MapViewMapBytesCallback implements IThingByteDataListener {
    public final MapViewPathResultCallback pathCallback;
    public final SweeperPathBean pathBean;

    public MapViewMapBytesCallback(MapViewPathResultCallback pathCallback, SweeperPathBean pathBean) {
        this.pathCallback = pathCallback;
        this.pathBean = pathBean;
    }

    @Override
    public void onSweeperByteData(byte[] bytes) {
        pathCallback.configCallback.mapView.dealMapData(bytes);
        LogUtil.logDebugTagged(RobotMapView.getTag(pathCallback.configCallback.mapView), "onSweeperByteData-map:" + bytes.length);

        //地图获取后再获取路径
        pathCallback.configCallback.sweeperKit.getSweeperByteData(pathCallback.bucket, pathBean.getRoutePath(), new MapViewRouteBytesCallback(this));

    }


    @Override
    public void onFailure(int code, String msg) {
        LogUtil.logDebugTagged(RobotMapView.getTag(pathCallback.configCallback.mapView), "getSweeperCurrentData-onFailure:" + code + "--" + msg);

    }
}
