/*
 * Routes packets from the sweeper byte-data channel into the map view. Packets whose device id
 * matches the view's are handed to the map or path decoder by type, while packets for other
 * devices and failures are only logged.
 */
package com.quatator.robotlife.widget;

import com.calverex.smart.android.sweeper.IThingSweeperByteDataListener;
import com.calverex.smart.android.sweeper.bean.SweeperByteData;
import com.quatator.library.utils.LogUtil;

class MapViewByteDataListener implements IThingSweeperByteDataListener {
    public RobotMapView mapView;

    @Override
    public void onSweeperByteData(SweeperByteData sweeperByteData) {
        byte[] data = sweeperByteData.getData();
        // The device id is read from the view on each packet, so mapView must be set before data
        // arrives.
        if (RobotMapView.getDevId(mapView).equals(sweeperByteData.getDevId())) {
            int type = sweeperByteData.getType();
            // Type 0 is map data; every other type value is treated as path data.
            if (type == 0) {  //地图
                mapView.dealMapData(data);
            } else {
                mapView.dealPathData(data);
            }
            LogUtil.logDebugTagged(RobotMapView.getTag(mapView), "onSweeperByteData:" + data.length + "---type:" + type);
        } else {
            LogUtil.logDebugTagged(RobotMapView.getTag(mapView), "onSweeperByteData-other-id" + sweeperByteData.getDevId());
        }


    }

    @Override
    public void onFailure(int code, String msg) {
        LogUtil.logDebugTagged(RobotMapView.getTag(mapView), "onFailure:" + code + "--" + msg);

    }
}
