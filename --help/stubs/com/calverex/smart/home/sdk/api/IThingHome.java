// Stand-in for the device SDK's home handle.
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

public interface IThingHome {
    void getHomeDetail(IThingHomeResultCallback callback);

    void getHomeLocalCache(IThingHomeResultCallback callback);

    void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback);

    void dismissHome(IResultCallback callback);

    void registerHomeStatusListener(IThingHomeStatusListener listener);

    void unRegisterHomeStatusListener(IThingHomeStatusListener listener);

    void registerHomeDeviceStatusListener(IThingHomeDeviceStatusListener listener);

    void registerProductWarnListener(IWarningMsgListener listener);

    void onDestroy();
}
