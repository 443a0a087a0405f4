package com.dorsarel.ble;

public interface BleTransport {
}
