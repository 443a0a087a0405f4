// Stand-in for the device SDK's home list manager.
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;

import java.util.List;

public interface IThingHomeManager {
    void createHome(String name, double lon, double lat, String geoName, List<String> rooms, IThingHomeResultCallback callback);

    void registerThingHomeChangeListener(IThingHomeChangeListener listener);
}
