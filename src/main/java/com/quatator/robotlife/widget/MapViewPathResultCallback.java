/*
 * Receives the current map and route file paths for the bucket and starts the map download. It
 * passes the bean on so the route can be fetched after the map. Errors are ignored, so the chain
 * simply stops there.
 */
package com.quatator.robotlife.widget;

import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

class MapViewPathResultCallback implements IThingResultCallback<SweeperPathBean> {
    public final MapViewCloudConfigCallback configCallback;
    public final String bucket;

    public MapViewPathResultCallback(MapViewCloudConfigCallback configCallback, String bucket) {
        this.configCallback = configCallback;
        this.bucket = bucket;
    }

    @Override
    public void onSuccess(SweeperPathBean sweeperPathBean) {
        configCallback.sweeperKit.getCloudFileUrl(bucket, sweeperPathBean.getMapPath());
        configCallback.sweeperKit.getSweeperByteData(bucket, sweeperPathBean.getMapPath(), new MapViewMapBytesCallback(this, sweeperPathBean));

    }

    @Override
    public void onError(String code, String error) {

    }
}
