/*
 * Encrypts and decrypts strings through SafeAESTool with a key built from a fixed prefix joined to
 * the app's package name. getKey computes the key only once and keeps it in the static cachedKey,
 * so later calls ignore their context argument. md5Hex is a separate helper that returns the
 * lowercase hex MD5 digest of a UTF-8 string.
 */
package com.quatator.library.utils;

import android.content.Context;
import android.text.TextUtils;

import java.security.MessageDigest;

public class Md5Utils {
    /**
     * Stays null until the first getKey call; while it is non-empty, getKey returns it without
     * reading the context.
     */
    public static String cachedKey;

    /**
     * Returns null when SafeAESTool fails, for example on malformed Base64 or ciphertext made
     * under another key.
     */
    public static String decrypt(String paramString) {
        return SafeAESTool.decrypt(getKey(UIUtils.getCurrentContext()), paramString);
    }

    public static String encrypt(String paramString) {
        return SafeAESTool.encrypt(getKey(UIUtils.getCurrentContext()), paramString);
    }

    // AES key: first 16 hex chars of the MD5 of prefix + package name, cached after the first call
    public static String getKey(Context context) {
        if (!TextUtils.isEmpty(cachedKey)) {
            return cachedKey;
        }

        String key = getKeySource(context);
        // Throws if the hash result is shorter than 16 characters; 16 single-byte characters give
        // the 16 bytes SafeAESTool needs for both key and IV.
        cachedKey = HashUtils.hash(key, "MD5").substring(0, 16);
        return cachedKey;
    }

    public static String getKeySource(Context context) {
        return getKeyPrefix(context) + getPackageTag(context);
    }

    public static String getKeyPrefix(Context context) {
        return "hcl";
    }

    public static String getPackageTag(Context context) {
        return context.getPackageName();
    }

    public static String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes("UTF8"));
            byte digest[] = md.digest();
            String result = "";
            for (int i = 0; i < digest.length; i++) {
                // OR-ing with 0xFFFFFF00 always yields eight hex digits, so substring(6) keeps
                // exactly two and preserves leading zeros: byte 0x0A becomes ffffff0a, then 0a.
                result += Integer.toHexString((0x000000FF & digest[i]) | 0xFFFFFF00).substring(6);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
