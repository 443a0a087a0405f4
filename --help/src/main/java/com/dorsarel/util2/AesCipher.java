package com.dorsarel.util2;

import android.util.Base64;

import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    protected static final String KEY_ALGORITHM = "AES";
    public Key key;
    public Cipher cipher;
    public IvParameterSpec iv;
    public static final IvParameterSpec ZERO_IV = new IvParameterSpec(new byte[16]);

    public AesCipher(String key, int version) {
        this(key, version, null);
    }

    public AesCipher(String key, int version, String vector) {
        this.key = version == 256 ? new SecretKeySpec(digest("SHA-256", key), KEY_ALGORITHM) : new SecretKeySpec(digest("MD5", key), KEY_ALGORITHM);
        this.iv = vector != null ? new IvParameterSpec(digest("MD5", vector)) : ZERO_IV;
        initCipher();
    }

    public final void initCipher() {
        try {
            this.cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public String decrypt(String message) {
        if (message == null) {
            return null;
        }
        String result = null;
        try {
            int mod4 = message.length() % 4;
            if (mod4 > 0) {
                int diff = 4 - mod4;
                for (int i = 0; i < diff; i++) {
                    message += "=";
                }
            }
            byte[] sc = Base64.decode(message, Base64.URL_SAFE | Base64.NO_WRAP);
            try {
                this.cipher.init(Cipher.DECRYPT_MODE, key, iv);
                byte[] plainText = cipher.doFinal(sc);
                result = new String(plainText, "UTF-8");
            } catch (Exception ex) {
                throw new RuntimeException(ex.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] digest(String algorithm, String secret) {
        try {
            byte[] value = secret.getBytes("UTF-8");
            try {
                MessageDigest digest = MessageDigest.getInstance(algorithm);
                digest.update(value);
                return digest.digest();
            } catch (Exception ex) {
                throw new RuntimeException(ex.getMessage());
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
