package com.quatator.robotlife.widget;

import com.calverex.smart.android.sweeper.IThingSweeperByteDataListener;
import com.calverex.smart.android.sweeper.bean.SweeperByteData;
import com.quatator.library.utils.LogUtil;

/**
 * Routes live byte data for this view's device: type 0 goes to the map header and any other type
 * to route data. Data for other devices is dropped.
 */
class SweeperByteDataCallback implements IThingSweeperByteDataListener {
    public MapEditSurfaceView mapView;

    @Override
    public void onFailure(int code, String error) {
        LogUtil.logDebugTagged(mapView.logTag, "onFailure:" + code + "--" + error);
    }

    @Override
    public void onSweeperByteData(SweeperByteData sweeperByteData) {
        byte[] data = sweeperByteData.getData();
        if (mapView.devId.equals(sweeperByteData.getDevId())) {
            if (sweeperByteData.getType() == 0) {
                mapView.applyMapHeader(data);
            } else {
                mapView.applyPathData(data);
            }
        }
    }
}
