// Stand-in for the device SDK's MQTT transfer channel state callback.
package com.calverex.smart.home.sdk.callback;

public interface IThingTransferCallback {
    void onConnectSuccess();

    void onConnectError(String code, String error);
}
