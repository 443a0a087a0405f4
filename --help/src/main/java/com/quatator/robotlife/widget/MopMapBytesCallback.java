package com.quatator.robotlife.widget;

import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.quatator.library.utils.LogUtil;

class MopMapBytesCallback implements IThingByteDataListener {
    public final MopPathResultCallback pathResultCallback;
    public final SweeperPathBean pathBean;

    public MopMapBytesCallback(MopPathResultCallback pathResultCallback, SweeperPathBean pathBean) {
        this.pathResultCallback = pathResultCallback;
        this.pathBean = pathBean;
    }

    @Override
    public void onFailure(int code, String message) {
        LogUtil.logDebugTagged(pathResultCallback.cloudConfigCallback.view.tag, "getSweeperCurrentData-onFailure:" + code + "--" + message);
        // On failure the route is never requested, so loading is hidden here.
        pathResultCallback.cloudConfigCallback.view.notifyFailure();
    }

    @Override
    public void onSweeperByteData(byte[] bytes) {
        // The map is updated before the route request is issued.
        pathResultCallback.cloudConfigCallback.view.updateMapData(bytes);
        // The same config key and path bean are reused for the route download.
        pathResultCallback.cloudConfigCallback.sweeperKit.getSweeperByteData(pathResultCallback.configKey, pathBean.getRoutePath(), new MopRouteBytesCallback(this));
    }
}
