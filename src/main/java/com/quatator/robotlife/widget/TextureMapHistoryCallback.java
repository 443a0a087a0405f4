/*
 * Loads the map of a saved cleaning record. Only the first entry of the returned history list is
 * used: its file is downloaded from its bucket and handed to mapView.onLaserMapData. A download
 * failure calls notifyLoadFailed, but a history error or an empty list does not.
 */
package com.quatator.robotlife.widget;

import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKit;
import com.quatator.library.utils.LogUtil;

import java.util.List;

class TextureMapHistoryCallback implements IThingResultCallback<SweeperHistory> {

    public RobotMapTextureView mapView;
    public IThingSweeperKit sweeperKit;

    @Override
    public void onSuccess(SweeperHistory sweeperHistory) {
        List<SweeperHistoryBean> datas = sweeperHistory.getDatas();
        // An empty list ends here silently, so the view is neither updated nor told of a failure.
        if (datas.size() > 0) {
            SweeperHistoryBean datasBean = datas.get(0);
            String bucket = datasBean.getBucket();
            String file = datasBean.getFile();
            sweeperKit.getCloudFileUrl(bucket, file);
            sweeperKit.getSweeperByteData(bucket, file, new IThingByteDataListener() {
                @Override
                public void onSweeperByteData(byte[] bytes) {
                    // Only the map is loaded; no route bytes are requested for a history record.
                    mapView.onLaserMapData(bytes);
                }

                @Override
                public void onFailure(int code, String msg) {
                    LogUtil.logDebugTagged(mapView.logTag, "SweeperByteDataFailure:" + code + "--" + msg);
                    mapView.notifyLoadFailed();
                }
            });
        }

    }

    @Override
    public void onError(String code, String error) {
        // A history error is only logged and leaves the view without a failure notice.
        LogUtil.logDebugTagged(mapView.logTag, "SweeperonError:" + code + "--" + error);
    }
}
