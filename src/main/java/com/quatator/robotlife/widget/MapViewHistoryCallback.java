/*
 * Handles the sweeper history query for a RobotMapView. On success it takes the bucket and file
 * named in a history entry, downloads that file's bytes and hands them to the view's dealMapData.
 * Both fields must be set before the callback is used, because every method reads mapView and the
 * success path reads sweeperKit without a null check.
 */
package com.quatator.robotlife.widget;

import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKit;
import com.quatator.library.utils.LogUtil;

import java.util.List;

/**
 * Loads the map of the first history entry only, and an empty list does nothing. The cloud file
 * URL is fetched only for logging. Download failures are ignored.
 */
class MapViewHistoryCallback implements IThingResultCallback<SweeperHistory> {
    public IThingSweeperKit sweeperKit;
    public RobotMapView mapView;

    @Override
    public void onSuccess(SweeperHistory sweeperHistory) {
        // getDatas() is dereferenced here before the size check, so it must not return null.
        LogUtil.logDebugTagged(RobotMapView.getTag(mapView), "SweeperonSuccess:" + sweeperHistory.getDatas().size());
        List<SweeperHistoryBean> datas = sweeperHistory.getDatas();
        if (datas.size() > 0) {
            SweeperHistoryBean sweeperHistoryBean = datas.get(0);
            String fileUrl = sweeperKit.getCloudFileUrl(sweeperHistoryBean.getBucket(), sweeperHistoryBean.getFile());
            // The whole file arrives as one byte array and is parsed as map data, not path data.
            sweeperKit.getSweeperByteData(sweeperHistoryBean.getBucket(), sweeperHistoryBean.getFile(), new IThingByteDataListener() {
                @Override
                public void onSweeperByteData(byte[] bytes) {
                    mapView.dealMapData(bytes);
                    LogUtil.logDebugTagged(RobotMapView.getTag(mapView), "onSweeperByteData:" + bytes.length);
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
            LogUtil.logDebugTagged(RobotMapView.getTag(mapView), "fileUrl:" + fileUrl);
        }
    }

    @Override
    public void onError(String code, String error) {
        // The error is only logged, so the map the view already shows stays as it was.
        LogUtil.logDebugTagged(RobotMapView.getTag(mapView), "SweeperonError:" + code + "--" + error);

    }
}
