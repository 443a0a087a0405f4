package com.quatator.robotlife.widget;

import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.quatator.library.utils.LogUtil;

/**
 * The map is parsed before the route file is requested. dealMapData sets the origin before it
 * returns, which parsePathData needs or it returns early.
 */
class RobotMapView$7$1$1 implements IThingByteDataListener {
    public final RobotMapView$7$1 pathCallback;
    public final SweeperPathBean pathBean;

    public RobotMapView$7$1$1(RobotMapView$7$1 pathCallback, SweeperPathBean pathBean) {
        this.pathCallback = pathCallback;
        this.pathBean = pathBean;
    }

    @Override
    public void onSweeperByteData(byte[] bytes) {
        pathCallback.configCallback.mapView.dealMapData(bytes);
        LogUtil.logDebugTagged(RobotMapView.getTag(pathCallback.configCallback.mapView), "onSweeperByteData-map:" + bytes.length);

        //地图获取后再获取路径
        RobotMapView$7$1 callback = pathCallback;
        callback.configCallback.sweeperKit.getSweeperByteData(callback.bucket, pathBean.getRoutePath(), new RobotMapView$7$1$1$1(this));

    }


    @Override
    public void onFailure(int i, String s) {
        LogUtil.logDebugTagged(RobotMapView.getTag(pathCallback.configCallback.mapView), "getSweeperCurrentData-onFailure:" + i + "--" + s);

    }
}
