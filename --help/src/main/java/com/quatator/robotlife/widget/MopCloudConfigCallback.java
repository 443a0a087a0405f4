package com.quatator.robotlife.widget;

import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKit;
import com.quatator.library.utils.LogUtil;
import com.quatator.robotlife.uitils.iot.ThingUtils;

/**
 * Has no constructor; view and sweeperKit must be assigned before the config result arrives,
 * because every later step reads them through this object.
 */
class MopCloudConfigCallback implements IThingCloudConfigCallback {
    public RobotMopMapSurfaceView view;
    public IThingSweeperKit sweeperKit;


    @Override
    public void onConfigError(String errorCode, String errorMessage) {
        LogUtil.logDebugTagged(view.tag, "onConfigError:" + errorCode + "--" + errorMessage);
    }

    @Override
    public void onConfigSuccess(String configKey) {
        // The config key goes to the path callback because both later byte downloads need it.
        String devId = view.deviceId;
        IThingResultCallback<SweeperPathBean> callback = new MopPathResultCallback(this, configKey);
        ThingUtils.getCurrentPath(sweeperKit, devId, callback);
    }

}
