// Stand-in for the device SDK's SIG mesh record.
package com.calverex.smart.sdk.bean;

public class SigMeshBean {
}
