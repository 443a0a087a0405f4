/*
 * Continues the cloud fetch once the sweeper cloud configuration succeeds. It passes the returned
 * bucket and the view's device id to ThingUtils.getCurrentPath, with a result callback that
 * reaches sweeperKit and mapView through this object. Configuration errors are only logged.
 */
package com.quatator.robotlife.widget;

import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKit;
import com.quatator.library.utils.LogUtil;
import com.quatator.robotlife.uitils.iot.ThingUtils;

class MapViewCloudConfigCallback implements IThingCloudConfigCallback {
    public IThingSweeperKit sweeperKit;
    public RobotMapView mapView;

    @Override
    public void onConfigSuccess(String bucket) {
        LogUtil.logDebugTagged(RobotMapView.getTag(mapView), "onConfigSuccess:" + bucket);
        ThingUtils.getCurrentPath(sweeperKit, RobotMapView.getDevId(mapView), new MapViewPathResultCallback(this, bucket));
    }

    @Override
    public void onConfigError(String code, String error) {
        LogUtil.logDebugTagged(RobotMapView.getTag(mapView), "onConfigError:" + code + "--" + error);
    }
}
