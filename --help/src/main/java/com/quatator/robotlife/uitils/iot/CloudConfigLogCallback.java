package com.quatator.robotlife.uitils.iot;

import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.quatator.library.utils.LogUtil;

/**
 * Only logs cloud config outcomes under the ThingUtils tag; nothing is passed on to callers.
 */
class CloudConfigLogCallback implements IThingCloudConfigCallback {
    @Override
    public void onConfigError(String configId, String errorMsg) {
        LogUtil.logDebugTagged("ThingUtils","onConfigError:"+configId+"--"+errorMsg);
    }

    @Override
    public void onConfigSuccess(String result) {
        LogUtil.logDebugTagged("ThingUtils","onConfigSuccess:"+result);
    }
}
