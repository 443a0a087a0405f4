// Stand-in for the BLE scanner's scan kinds.
package com.calverex.smart.android.ble.api;

public enum ScanType {
    SINGLE
}
