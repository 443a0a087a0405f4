/*
 * Receives pushed map data for a device and drops it unless its device id matches mapView.devId.
 * Type 0 goes to onLaserMapData and any other type goes to onPathLaserData. mapView must be set
 * before the first callback arrives.
 */
package com.quatator.robotlife.widget;

import com.calverex.smart.android.sweeper.IThingSweeperByteDataListener;
import com.calverex.smart.android.sweeper.bean.SweeperByteData;
import com.quatator.library.utils.LogUtil;

class TextureMapByteDataListener implements IThingSweeperByteDataListener {

    public RobotMapTextureView mapView;

    @Override
    public void onFailure(int code, String msg) {
        LogUtil.logDebugTagged(mapView.logTag, "onFailure:" + code + "--" + msg);
    }

    @Override
    public void onSweeperByteData(SweeperByteData sweeperByteData) {

        byte[] bytes = sweeperByteData.getData();
        // mapView.devId is the receiver of equals, so a null id on incoming data simply fails the
        // match.
        if (mapView.devId.equals(sweeperByteData.getDevId())) {
            if (sweeperByteData.getType() == 0) {
                mapView.onLaserMapData(bytes);
            } else {
                mapView.onPathLaserData(bytes);
                // hasDataLiveData is updated only for path data, and a payload of 13 bytes or
                // fewer counts as no data.
                if (bytes.length > 13) {
                    mapView.hasDataLiveData.setValue(true);
                } else {
                    mapView.hasDataLiveData.setValue(false);
                }
            }
        }

    }
}
