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
    public void onConfigError(String s, String s1) {
        LogUtil.logDebugTagged(mapView.logTag, "onConfigError:" + s + "--" + s1);
    }

    @Override
    public void onConfigSuccess(String s) {
        ThingUtils.getCurrentPath(sweeperKit, mapView.devId, new IThingResultCallback<SweeperPathBean>() {
            @Override
            public void onSuccess(SweeperPathBean sweeperPathBean) {
                String mapPath = sweeperPathBean.getMapPath();
                String routePath = sweeperPathBean.getRoutePath();
                sweeperKit.getCloudFileUrl(s, mapPath);
                sweeperKit.getSweeperByteData(s, mapPath, new IThingByteDataListener() {
                    @Override
                    public void onSweeperByteData(byte[] bytes) {
                        if (bytes != null && bytes.length > 0) {
                            Date date = new Date();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String str = sdf.format(date);
                            String s1 = Arrays.toString(bytes);
                        }
                        mapView.onLaserMapData(bytes);
                        sweeperKit.getSweeperByteData(s, routePath, new IThingByteDataListener() {
                            @Override
                            public void onSweeperByteData(byte[] bytes) {
                                if (bytes != null && bytes.length > 0) {
                                    Date date = new Date();
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    String str = sdf.format(date);
                                    String s2 = Arrays.toString(bytes);
                                }
                                if (bytes != null) {
                                    mapView.onPathLaserData(bytes);
                                }


                                if (bytes != null && bytes.length > 13) {
                                    mapView.hasDataLiveData.setValue(true);
                                } else {
                                    mapView.hasDataLiveData.setValue(false);
                                }
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                mapView.notifyLoadFailed();
                                LogUtil.logDebugTagged(mapView.logTag, "getSweeperCurrentData-onFailure:" + i + "--" + s);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        LogUtil.logDebugTagged(mapView.logTag, "getSweeperCurrentData-onFailure:" + i + "--" + s);
                        mapView.notifyLoadFailed();
                    }
                });

            }

            @Override
            public void onError(String s, String s1) {
                mapView.notifyLoadFailed();
            }
        });
    }
}
