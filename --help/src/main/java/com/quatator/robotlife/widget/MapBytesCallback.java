package com.quatator.robotlife.widget;

import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.quatator.library.utils.LogUtil;

class MapBytesCallback implements IThingByteDataListener {
    public final PathResultCallback parent;
    public final SweeperPathBean sweeperPathBean;

    public MapBytesCallback(PathResultCallback parent, SweeperPathBean sweeperPathBean) {
        this.parent = parent;
        this.sweeperPathBean = sweeperPathBean;
    }

    @Override
    public void onFailure(int code, String message) {
        // On failure the route is never requested, so loading must be hidden here.
        LogUtil.logDebugTagged(parent.parent.surfaceView.logTag, "getSweeperCurrentData-onFailure:" + code + "--" + message);
        parent.parent.surfaceView.hideLoading();
    }

    @Override
    public void onSweeperByteData(byte[] mapBytes) {
        // The map is parsed before the route request is issued, so route data always follows a
        // parsed map.
        parent.parent.surfaceView.parseRobotInfo(mapBytes);
        parent.parent.sweeperKit.getSweeperByteData(parent.configKey, sweeperPathBean.getRoutePath(), new RouteBytesCallback(this));
    }
}
