// Stand-in for the sweeper kit's P2P connection callback.
package com.calverex.smart.sweepe.p2p.callback;

public interface SweeperP2PCallback {
    void onSuccess();

    void onFailure(int code);
}
