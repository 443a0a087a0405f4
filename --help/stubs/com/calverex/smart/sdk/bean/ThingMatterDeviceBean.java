// Stand-in for the Matter SDK's device record.
package com.calverex.smart.sdk.bean;

public class ThingMatterDeviceBean {
    public long nodeId;
    public long fabricId;

    public long getNodeId() { return nodeId; }
    public long getFabricId() { return fabricId; }
}
