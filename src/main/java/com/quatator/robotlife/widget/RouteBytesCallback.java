/*
 * Last step of the map chain: passes the laser route bytes to the surface view, then sets its
 * charging live data to true when the data is longer than 13 bytes and to false otherwise,
 * including when it is null.
 */
package com.quatator.robotlife.widget;

import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.quatator.library.utils.LogUtil;

class RouteBytesCallback implements IThingByteDataListener {
    public final MapBytesCallback parent;

    public RouteBytesCallback(MapBytesCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(int code, String message) {
        // A failed route download also ends the chain, so the loading indicator is hidden here.
        parent.parent.parent.surfaceView.hideLoading();
        LogUtil.logDebugTagged(parent.parent.parent.surfaceView.logTag, "getSweeperCurrentData-onFailure:" + code + "--" + message);
    }

    @Override
    public void onSweeperByteData(byte[] bytes) {
        parent.parent.parent.surfaceView.onLaserPathBytes(bytes);
        if (bytes != null && bytes.length > 13) {
            parent.parent.parent.surfaceView.robotChargingLiveData.setValue(true);
        } else {
            parent.parent.parent.surfaceView.robotChargingLiveData.setValue(false);
        }
    }
}
