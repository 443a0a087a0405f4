package com.quatator.robotlife.widget;

import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKit;
import com.quatator.library.utils.LogUtil;
import com.quatator.robotlife.uitils.iot.ThingUtils;

/**
 * Once cloud config succeeds, fetches the current map and route file paths for the device.
 */
class CloudConfigCallback implements IThingCloudConfigCallback {
    public MapEditSurfaceView mapView;
    public IThingSweeperKit sweeperKit;

    @Override
    public void onConfigError(String errorCode, String errorMsg) {
        LogUtil.logDebugTagged(mapView.logTag, "onConfigError:" + errorCode + "--" + errorMsg);
    }

    @Override
    public void onConfigSuccess(String cloudDevId) {
        ThingUtils.getCurrentPath(sweeperKit, mapView.devId, new SweeperPathResultCallback(this, cloudDevId));
    }
}
