// Stand-in for the BLE scanner's found-device record.
package com.calverex.smart.android.ble.api;

public class ScanDeviceBean {
    public String productId;
    public String uuid;
    public String mac;
    public String address;
    public int deviceType;

    public String getProductId() { return productId; }
    public String getUuid() { return uuid; }
    public String getMac() { return mac; }
    public String getAddress() { return address; }
    public int getDeviceType() { return deviceType; }
}
