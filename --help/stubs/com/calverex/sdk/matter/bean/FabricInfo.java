// Stand-in for the Matter SDK's fabric credentials.
package com.calverex.sdk.matter.bean;

public class FabricInfo {
    public long fabricId;
    public long nodeId;
    public String rcac;
    public String icac;
}
