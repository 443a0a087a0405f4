// Stand-in for the device SDK's device handle.
package com.calverex.smart.sdk.api;

public interface IThingDevice {
    void publishDps(String dps, IResultCallback callback);

    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    void removeDevice(IResultCallback callback);

    void resetFactory(IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);

    void onDestroy();
}
