// Stand-in for the device SDK's firmware upgrade handle.
package com.calverex.smart.sdk.api;

public interface IThingOta {
    void getOtaInfo(IGetOtaInfoCallback callback);

    void setOtaListener(IOtaListener listener);

    void startOta();

    void changeAutoUpgradeSwitchState(int state, IResultCallback callback);

    void getAutoUpgradeSwitchState(IThingDataCallback<Integer> callback);

    void onDestroy();
}
