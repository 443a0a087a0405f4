package com.dorsarel.ble;

import java.lang.reflect.Type;

import javax.crypto.spec.SecretKeySpec;

import com.dorsarel.util2.AesUtil;

public interface Codec {

    public static final byte[] keyBytes = {
        0, 0, 0, 0,
        0, 0, 0, 0,
        0, 0, 0, 0,
        0, 0, 0, 0
    };

    public static final SecretKeySpec secretKey = AesUtil.createKeySpec(keyBytes);

    byte[] encodeParams(String wifiName, String password, String token);

    byte[] decodeToBytes(String data);

    String decryptToString(byte[] data, int offset, int length);

    Object decryptToObject(byte[] data, int offset, int length, Type type);

}
