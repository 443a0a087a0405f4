package com.dorsarel.ble;

/**
 * What a GattConnector reports to while it talks to one device.
 */
public interface BleSession {
}
