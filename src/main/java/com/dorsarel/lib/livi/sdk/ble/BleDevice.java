/*
 * Holds one BLE scan result and, on construction, walks its raw advertisement bytes as
 * length-type-value structures to pick out a byte-swapped service UUID hex string, the
 * manufacturer id and, for one manufacturer id, a product id string. Parse exceptions are caught
 * in the constructor, so the object is still built with whatever fields were set before the
 * failure.
 */
package com.dorsarel.lib.livi.sdk.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;

import com.dorsarel.app.HexCodec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class BleDevice {
    public BluetoothDevice device;
    public String name;
    public int rssi;
    public byte[] scanRecordBytes;
    public boolean flag;
    public ScanRecord scanRecord;

    public String hexValue;
    public int manufacturerId;
    /** The product id (pid) the device advertises after the manufacturer id. */
    public String productId;

    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecordBytes, boolean flag, ScanRecord scanRecord) {
        this.device = device;
        this.name = device.getName();
        this.rssi = rssi;
        this.scanRecordBytes = scanRecordBytes;
        this.flag = flag;
        this.scanRecord = scanRecord;

        try {
            parse();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parse() {
        if(scanRecordBytes == null){
            return;
        }

        HashMap<Byte, byte[]> adData = new LinkedHashMap<>();
        ByteBuffer buffer = ByteBuffer.wrap(scanRecordBytes);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        while(buffer.hasRemaining()){
            // The length byte is signed, so lengths of 128 or more read as negative and end the
            // loop together with zero-length padding and a bare type byte.
            int length = buffer.get();
            if(length < 2){
                break;
            }

            byte type = buffer.get();
            // The value holds the length minus the type byte; if the record is truncated, this
            // read throws and the constructor's catch stops parsing.
            byte[] value = new byte[length -1];
            buffer.get(value);
            adData.put(type, value);

            // Only a single 16-bit (type 3) or single 32-bit (type 5) UUID entry is handled; each
            // adjacent byte pair is swapped, e.g. {0x0D, 0x18} becomes {0x18, 0x0D} before hex
            // encoding.
            if( (type == 3 && length == 3) || (type == 5 && length == 5)){
                int size = value.length/2;
                for(int i=0; i< size; i++){
                    byte temp =  value[2*i];
                    value[2*i] = value[2*i + 1];
                    value[2*i +1] = temp;
                }
                hexValue = HexCodec.getInstance().bytesToHex(value);
            }else if (type == -1 /*0xff*/){
                if(value.length >= 2){
                    // Read little-endian: bytes 0x69 then 0x4C give 0x4C69.
                    manufacturerId = (value[0] & 0xff) | ((value[1] & 0xff) << 8);
                    if(manufacturerId == 0x4c69){
                        int size = value.length -2;
                        // The bytes after the two id bytes become the product id, decoded with the
                        // platform default charset.
                        productId = new String(value, 2, size);
                    }
                }
            }
        }
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public BluetoothDevice getBluetoothDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    public String getVendorInfo() {
        return productId;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    /**
     * Copies every parsed field but leaves rssi unchanged; arrays and the ScanRecord are shared by
     * reference.
     */
    public void copyFrom(BleDevice bleDevice) {
        this.device = bleDevice.device;
        this.name = bleDevice.name;
        this.scanRecordBytes = bleDevice.scanRecordBytes;
        this.flag = bleDevice.flag;
        this.scanRecord = bleDevice.scanRecord;

        this.hexValue = bleDevice.hexValue;
        this.manufacturerId = bleDevice.manufacturerId;
        this.productId = bleDevice.productId;
    }

    /**
     * Does not parse, so hexValue, manufacturerId and productId stay at their defaults.
     */
    public BleDevice(BluetoothDevice device, String name) {
        this.device = device;
        this.name = name;
    }
}
