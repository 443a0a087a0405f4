/*
 * Once the cloud config succeeds, loads the current map for mapView in three nested steps: look up
 * the current path pair, download the map bytes, and only after those arrive download the route
 * bytes. Both downloads capture the bucket passed to onConfigSuccess. A failure at any of the
 * three steps calls notifyLoadFailed, while a config error only logs. mapView and sweeperKit must
 * be set before the kit calls back.
 */
package com.quatator.robotlife.widget;

import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKit;
import com.quatator.library.utils.LogUtil;
import com.quatator.robotlife.uitils.iot.ThingUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

class TextureMapCloudConfigCallback implements IThingCloudConfigCallback {

    public RobotMapTextureView mapView;
    public IThingSweeperKit sweeperKit;

    @Override
    public void onConfigError(String code, String error) {
        LogUtil.logDebugTagged(mapView.logTag, "onConfigError:" + code + "--" + error);
    }

    @Override
    public void onConfigSuccess(String bucket) {
        ThingUtils.getCurrentPath(sweeperKit, mapView.devId, new IThingResultCallback<SweeperPathBean>() {
            @Override
            public void onSuccess(SweeperPathBean sweeperPathBean) {
                // The bean gives two cloud file paths in the same bucket, one for the map and one
                // for the route.
                String mapPath = sweeperPathBean.getMapPath();
                String routePath = sweeperPathBean.getRoutePath();
                sweeperKit.getCloudFileUrl(bucket, mapPath);
                sweeperKit.getSweeperByteData(bucket, mapPath, new IThingByteDataListener() {
                    @Override
                    public void onSweeperByteData(byte[] bytes) {
                        if (bytes != null && bytes.length > 0) {
                            Date date = new Date();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String time = sdf.format(date);
                            String dump = Arrays.toString(bytes);
                        }
                        mapView.onLaserMapData(bytes);
                        // The route download starts only from inside the map callback, so the map
                        // always reaches mapView before the route does.
                        sweeperKit.getSweeperByteData(bucket, routePath, new IThingByteDataListener() {
                            @Override
                            public void onSweeperByteData(byte[] bytes) {
                                if (bytes != null && bytes.length > 0) {
                                    Date date = new Date();
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    String time = sdf.format(date);
                                    String dump = Arrays.toString(bytes);
                                }
                                // Null route bytes skip onPathLaserData but still set
                                // hasDataLiveData to false below.
                                if (bytes != null) {
                                    mapView.onPathLaserData(bytes);
                                }


                                // As in TextureMapByteDataListener, a route of 13 bytes or fewer
                                // counts as no data.
                                if (bytes != null && bytes.length > 13) {
                                    mapView.hasDataLiveData.setValue(true);
                                } else {
                                    mapView.hasDataLiveData.setValue(false);
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                mapView.notifyLoadFailed();
                                LogUtil.logDebugTagged(mapView.logTag, "getSweeperCurrentData-onFailure:" + code + "--" + msg);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtil.logDebugTagged(mapView.logTag, "getSweeperCurrentData-onFailure:" + code + "--" + msg);
                        mapView.notifyLoadFailed();
                    }
                });

            }

            @Override
            public void onError(String code, String error) {
                // A failed path lookup reports the load failure without logging the code or
                // message.
                mapView.notifyLoadFailed();
            }
        });
    }
}
