package com.dorsarel.util2;

import javax.crypto.spec.SecretKeySpec;

/**
 * AES key helpers of the BLE provisioning codec.
 */
public class AesUtil {

    public static SecretKeySpec createKeySpec(byte[] key) {
        return new SecretKeySpec(key, "AES");
    }
}
