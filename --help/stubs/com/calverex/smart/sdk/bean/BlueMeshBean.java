// Stand-in for the device SDK's Bluetooth mesh record.
package com.calverex.smart.sdk.bean;

public class BlueMeshBean {
}
