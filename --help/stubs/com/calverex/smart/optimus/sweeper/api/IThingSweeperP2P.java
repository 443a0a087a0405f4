// Stand-in for the sweeper kit's P2P map stream.
package com.calverex.smart.optimus.sweeper.api;

import com.calverex.smart.sweepe.p2p.callback.SweeperP2PCallback;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PDataCallback;
import com.calverex.smart.sweepe.p2p.manager.DownloadType;

public interface IThingSweeperP2P {
    void connectDeviceByP2P(SweeperP2PCallback callback);

    void startObserverSweeperDataByP2P(DownloadType type, SweeperP2PCallback callback, SweeperP2PDataCallback dataCallback);

    void onDestroyP2P();
}
