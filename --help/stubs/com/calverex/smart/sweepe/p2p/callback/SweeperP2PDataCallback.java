// Stand-in for the sweeper kit's P2P data callback.
package com.calverex.smart.sweepe.p2p.callback;

import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean;

public interface SweeperP2PDataCallback {
    void receiveData(int type, SweeperP2PBean bean);

    void onFailure(int code);
}
