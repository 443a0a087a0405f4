package com.quatator.robotlife.widget;

import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.quatator.library.utils.LogUtil;

/**
 * The map header is applied before the route is requested, so laserX and laserY are set when route
 * points arrive.
 */
class SweeperMapByteCallback implements IThingByteDataListener {
    public final SweeperPathResultCallback outer;
    public final SweeperPathBean pathBean;

    public SweeperMapByteCallback(final SweeperPathResultCallback outer, final SweeperPathBean pathBean) {
        this.outer = outer;
        this.pathBean = pathBean;
    }

    @Override
    public void onFailure(int code, String throwable) {
        LogUtil.logDebugTagged(this.outer.outer.mapView.logTag, "getSweeperCurrentData-onFailure:" + code + "--" + throwable);
        this.outer.outer.mapView.notifyLoadEnd();
    }

    @Override
    public void onSweeperByteData(byte[] map) {
        this.outer.outer.mapView.applyMapHeader(map);
        this.outer.outer.sweeperKit.getSweeperByteData(this.outer.cloudDevId, this.pathBean.getRoutePath(), new SweeperPathByteCallback(this));
    }
}
