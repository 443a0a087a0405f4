package com.quatator.robotlife.widget;

import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.quatator.library.utils.LogUtil;

class MopRouteBytesCallback implements IThingByteDataListener {
    public final MopMapBytesCallback mapBytesCallback;

    public MopRouteBytesCallback(MopMapBytesCallback mapBytesCallback) {
        this.mapBytesCallback = mapBytesCallback;
    }

    @Override
    public void onFailure(int code, String message) {
        // Failure ends the chain, so loading is hidden and the clean state stays as it was.
        mapBytesCallback.pathResultCallback.cloudConfigCallback.view.notifyFailure();
        LogUtil.logDebugTagged(mapBytesCallback.pathResultCallback.cloudConfigCallback.view.tag, "getSweeperCurrentData-onFailure:" + code + "--" + message);
    }

    @Override
    public void onSweeperByteData(byte[] bytes) {
        LogUtil.logDebugTagged("MainActivityR", "pathData_size33:" + bytes.length);
        // Path data is applied before the clean state is set.
        mapBytesCallback.pathResultCallback.cloudConfigCallback.view.updatePathData(bytes);
        // The clean state depends on route length and device kind. Up to 13 bytes is always false.
        // On a limited device the length must also exceed 21; e.g. 18 bytes gives false there but
        // true on other devices.
        if (bytes.length > 13) {
            if (mapBytesCallback.pathResultCallback.cloudConfigCallback.view.isLimitedDevice) {
                if (bytes.length > 21) {
                    mapBytesCallback.pathResultCallback.cloudConfigCallback.view.cleanStateLiveData.setValue(true);
                } else {
                    mapBytesCallback.pathResultCallback.cloudConfigCallback.view.cleanStateLiveData.setValue(false);
                }
            } else {
                mapBytesCallback.pathResultCallback.cloudConfigCallback.view.cleanStateLiveData.setValue(true);
            }
        } else {
            mapBytesCallback.pathResultCallback.cloudConfigCallback.view.cleanStateLiveData.setValue(false);
        }
    }
}
