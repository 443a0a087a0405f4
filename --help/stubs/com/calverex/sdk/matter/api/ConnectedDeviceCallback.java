// Stand-in for the Matter SDK's connected-device callback.
package com.calverex.sdk.matter.api;

public interface ConnectedDeviceCallback {
    void onDeviceConnected(long devicePointer);

    void onConnectionFailure(long nodeId, String error);
}
