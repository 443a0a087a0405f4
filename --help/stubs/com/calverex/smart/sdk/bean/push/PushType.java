// Stand-in for the device SDK's push channel kinds.
package com.calverex.smart.sdk.bean.push;

public enum PushType {
    PUSH_ALARM, PUSH_FAMILY, PUSH_NOTIFY, PUSH_MARKETING
}
