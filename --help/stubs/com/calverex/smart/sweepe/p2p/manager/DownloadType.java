// Stand-in for the sweeper P2P download kinds.
package com.calverex.smart.sweepe.p2p.manager;

public enum DownloadType {
    P2PDownloadTypeStill
}
