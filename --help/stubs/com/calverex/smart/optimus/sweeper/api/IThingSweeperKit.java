// Stand-in for the sweeper kit: cloud storage of map, route and history files, and the live map channel.
package com.calverex.smart.optimus.sweeper.api;

import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.android.sweeper.IThingDelHistoryCallback;
import com.calverex.smart.android.sweeper.IThingSweeperByteDataListener;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.List;

public interface IThingSweeperKit {
    void initCloudConfig(String devId, IThingCloudConfigCallback callback);

    void updateCloudConfig(String devId, IThingCloudConfigCallback callback);

    String getCloudFileUrl(String bucket, String path);

    void getSweeperByteData(String bucket, String path, IThingByteDataListener listener);

    void getSweeperCurrentPath(String devId, IThingResultCallback<SweeperPathBean> callback);

    void getSweeperHistoryData(String devId, int limit, int offset, IThingResultCallback<SweeperHistory> callback);

    void getSweeperHistoryData(String devId, int limit, int offset, long startTime, long endTime, IThingResultCallback<SweeperHistory> callback);

    void getSweeperMultiMapHistoryData(String devId, int limit, int offset, IThingResultCallback<SweeperHistory> callback);

    void deleteSweeperHistoryData(String devId, List<String> ids, IThingDelHistoryCallback callback);

    void startConnectSweeperByteDataChannel(IThingSweeperByteDataListener listener);

    void stopConnectSweeperByteDataChannel();

    void stopConnectSweeperDataChannel();

    void onDestroy();
}
