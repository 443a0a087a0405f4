package com.quatator.robotlife.widget;

import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.quatator.library.utils.LogUtil;

/**
 * Last step of the chain: hands route bytes to the view, and ends loading on failure.
 */
class SweeperPathByteCallback implements IThingByteDataListener {
    public final SweeperMapByteCallback outer;

    public SweeperPathByteCallback(final SweeperMapByteCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onFailure(int code, String throwable) {
        this.outer.outer.outer.mapView.notifyLoadEnd();
        LogUtil.logDebugTagged(this.outer.outer.outer.mapView.logTag, "getSweeperCurrentData-onFailure:" + code + "--" + throwable);
    }

    @Override
    public void onSweeperByteData(byte[] path) {
        this.outer.outer.outer.mapView.applyPathData(path);
    }
}
