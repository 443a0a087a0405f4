package com.quatator.robotlife.widget;

import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

class PathResultCallback implements IThingResultCallback<SweeperPathBean> {
    public final RobotMapCloudConfigCallback parent;
    public final String configKey;

    public PathResultCallback(RobotMapCloudConfigCallback parent, String configKey) {
        this.parent = parent;
        this.configKey = configKey;
    }

    @Override
    public void onSuccess(SweeperPathBean sweeperPathBean) {
        // The returned URL is not used here.
        parent.sweeperKit.getCloudFileUrl(configKey, sweeperPathBean.getMapPath());
        // Map bytes are fetched first; route bytes are only requested from the map callback.
        parent.sweeperKit.getSweeperByteData(configKey, sweeperPathBean.getMapPath(), new MapBytesCallback(this, sweeperPathBean));
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        // A path error ends the chain, so loading is hidden here.
        parent.surfaceView.hideLoading();
    }
}
