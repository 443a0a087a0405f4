// Stand-in for the device SDK's binding session.
package com.calverex.smart.sdk.api;

import com.calverex.smart.home.sdk.bean.ApHandlerBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public interface IThingActivator {
    void start();

    void stop();

    void onDestroy();

    void queryWifiList(ApHandlerBean apHandlerBean, IThingResultCallback callback);

    void reconnectTcp(IResultCallback callback);

    int resumeAPConfigWifi(ApHandlerBean apHandlerBean);

    void fetchDeviceLog(ApHandlerBean apHandlerBean, IThingResultCallback callback);
}
