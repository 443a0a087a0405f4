// Stand-in for the device SDK's timer update kinds.
package com.calverex.smart.home.sdk.constant;

public enum TimerUpdateEnum {
    OPEN, CLOSE, DELETE
}
