// Stand-in for the sweeper P2P data message.
package com.calverex.smart.sweepe.p2p.bean;

public class SweeperP2PBean {
    public byte[] data;

    public byte[] getData() { return data; }
}
