// Stand-in for the device SDK's home list listener.
package com.calverex.smart.home.sdk.api;

import java.util.List;

public interface IThingHomeChangeListener {
    void onHomeAdded(long homeId);

    void onHomeInvite(long homeId, String homeName);

    void onHomeRemoved(long homeId);

    void onHomeInfoChanged(long homeId);

    void onSharedDeviceList(List sharedDeviceList);

    void onSharedGroupList(List sharedGroupList);

    void onServerConnectSuccess();
}
