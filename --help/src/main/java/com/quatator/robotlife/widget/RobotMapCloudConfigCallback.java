package com.quatator.robotlife.widget;

import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKit;
import com.quatator.library.utils.LogUtil;
import com.quatator.robotlife.uitils.iot.ThingUtils;

/**
 * First step of the chain: cloud config, then current path, then map bytes, then route bytes. Each
 * later callback reaches the view and kit through its parent.
 */
class RobotMapCloudConfigCallback implements IThingCloudConfigCallback {
    public final RobotMapSurfaceView surfaceView;
    public final IThingSweeperKit sweeperKit;

    public RobotMapCloudConfigCallback(RobotMapSurfaceView view, IThingSweeperKit kit) {
        this.surfaceView = view;
        this.sweeperKit = kit;
    }

    @Override
    public void onConfigError(String errorCode, String errorMessage) {
        LogUtil.logDebugTagged(surfaceView.logTag, "onConfigError:" + errorCode + "--" + errorMessage);
    }

    @Override
    public void onConfigSuccess(String configKey) {
        String devId = surfaceView.devId;
        // The config key is passed down because both byte downloads need it.
        IThingResultCallback<SweeperPathBean> callback = new PathResultCallback(this, configKey);
        ThingUtils.getCurrentPath(sweeperKit, devId, callback);
    }
}
