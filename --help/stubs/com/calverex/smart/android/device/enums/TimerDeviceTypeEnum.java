// Stand-in for the device SDK's timer owner kinds.
package com.calverex.smart.android.device.enums;

public enum TimerDeviceTypeEnum {
    DEVICE, GROUP
}
