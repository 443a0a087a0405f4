package com.quatator.robotlife.widget;

import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

/**
 * Fetches the map bytes first; the route is requested only after the map arrives. A failure here
 * ends loading.
 */
class SweeperPathResultCallback implements IThingResultCallback<SweeperPathBean> {
    public final CloudConfigCallback outer;
    public final String cloudDevId;

    public SweeperPathResultCallback(final CloudConfigCallback outer, final String cloudDevId) {
        this.outer = outer;
        this.cloudDevId = cloudDevId;
    }

    @Override
    public void onSuccess(SweeperPathBean sweeperPathBean) {
        this.outer.sweeperKit.getCloudFileUrl(this.cloudDevId, sweeperPathBean.getMapPath());
        this.outer.sweeperKit.getSweeperByteData(this.cloudDevId, sweeperPathBean.getMapPath(), new SweeperMapByteCallback(this, sweeperPathBean));
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        this.outer.mapView.notifyLoadEnd();
    }
}
