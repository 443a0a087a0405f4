package com.quatator.robotlife.widget;

import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

class MopPathResultCallback implements IThingResultCallback<SweeperPathBean> {
    public final MopCloudConfigCallback cloudConfigCallback;
    public final String configKey;

    public MopPathResultCallback(MopCloudConfigCallback cloudConfigCallback, String configKey) {
        this.cloudConfigCallback = cloudConfigCallback;
        this.configKey = configKey;
    }

    @Override
    public void onSuccess(SweeperPathBean sweeperPathBean) {
        // The returned URL is not used here.
        cloudConfigCallback.sweeperKit.getCloudFileUrl(configKey, sweeperPathBean.getMapPath());
        // The route is requested only after map bytes arrive.
        cloudConfigCallback.sweeperKit.getSweeperByteData(configKey, sweeperPathBean.getMapPath(), new MopMapBytesCallback(this, sweeperPathBean));
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        // A path error ends the chain, so loading is hidden.
        cloudConfigCallback.view.notifyFailure();
    }

}
