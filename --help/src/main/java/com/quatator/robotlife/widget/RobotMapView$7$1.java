package com.quatator.robotlife.widget;

import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

/**
 * Keeps the bucket name from the cloud config and fetches the map file from it. The returned URL
 * is unused, and errors are ignored.
 */
class RobotMapView$7$1 implements IThingResultCallback<SweeperPathBean> {
    public final RobotMapView$7 configCallback;
    public final String bucket;

    public RobotMapView$7$1(RobotMapView$7 configCallback, String bucket) {
        this.configCallback = configCallback;
        this.bucket = bucket;
    }

    @Override
    public void onSuccess(SweeperPathBean sweeperPathBean) {
        configCallback.sweeperKit.getCloudFileUrl(bucket, sweeperPathBean.getMapPath());
        configCallback.sweeperKit.getSweeperByteData(bucket, sweeperPathBean.getMapPath(), new RobotMapView$7$1$1(this, sweeperPathBean));

    }

    @Override
    public void onError(String s, String s1) {

    }
}
