/*
 * Converts between bytes, fixed-width big-endian integers and upper-case hex text, and sums bytes
 * into one-byte checksums. The hex output methods go through byteToHexString, which masks each
 * byte to 0..255 and pads it to two digits. hexToByte and hexStringToBytes go the other way with
 * Integer.parseInt in base 16 and keep the low 8 bits.
 */
package com.quatator.robotlife.uitils;

import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.util.Locale;

public class ByteDataUtils {
    /**
     * Formatter prints a negative Byte as its unsigned value, so (byte) -1 gives "FF", not "-1".
     */
    public static String toHex(Byte data) {
        return String.format("%02x", data).toUpperCase();
    }

    /**
     * The parsed int is cast to a byte, keeping only its low 8 bits: "FF" gives 255 and then -1,
     * and "1FF" gives 511 and then also -1.
     */
    public static byte hexToByte(String inHex) {
        return (byte) Integer.parseInt(inHex, 16);
    }

    /**
     * Writes only the low 32 bits of value, big-endian, into bytes[0..3], and higher bits are
     * dropped. bytes must hold at least four elements, and the same array is returned. For
     * example, 0x01020304 gives {1, 2, 3, 4}.
     */
    public static byte[] writeLongToBytes(Long value, byte[] bytes) {
        int byte0 = (int) (value >> 24);
        int byte1 = (int) (value >> 16);
        int byte2 = (int) (value >> 8);
        int byte3 = (int) (value >> 0);
        bytes[0] = (byte) byte0;
        bytes[1] = (byte) byte1;
        bytes[2] = (byte) byte2;
        bytes[3] = (byte) byte3;
        return bytes;
    }

    public static int bytesToUnsignedShort(byte[] bytes) {
        int number = 0;
        // Masking stops sign extension, so {0xFF, 0x01} reads as 65281, not a negative number.
        number |= (bytes[0] & 0xFF) << 8;
        number |= (bytes[1] & 0xFF);
        return number;
    }

    public static String bytesToHex(byte[] bytes) {
        return bytesToHexString(bytes, false);
    }

    public static String bytesToHexString(byte[] src, boolean withSpace) {
        if (src == null) {
            return "null";
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0, len = src.length; i < len; i++) {
            String hexString = byteToHexString(src[i]);
            stringBuffer.append(hexString);
            if (withSpace) {
                // The space goes after every fourth byte, including the last one, so 8 bytes give
                // "AABBCCDD EEFF0011 " with a trailing space.
                if ((i + 1) % 4 == 0) stringBuffer.append(" ");
            }
        }
        return stringBuffer.toString();
    }

    public static String byteToHexString(byte b) {
        // Masking makes a negative byte positive before formatting: -1 becomes 255 and then "ff".
        int i = b & 0xFF;
        String hexString = Integer.toHexString(i);
        // A one-digit result is padded, so 10 gives "a" and then "0a".
        if (hexString.length() == 1) hexString = '0' + hexString;
        return hexString.toUpperCase(Locale.getDefault());
    }

    public static int toUnsignedInt(byte x) {
        return ((int) x) & 0xff;
    }

    /**
     * Each pair of hex digits is added into a byte, which wraps modulo 256: "FF02" gives 255 + 2 =
     * 257, which wraps to 1. An odd last digit is ignored because len rounds down. An empty or
     * one-character string returns 0, and a non-hex pair throws NumberFormatException.
     */
    public static byte hexStringChecksum(String hexStr) {
        byte sum = 0;

        if (!TextUtils.isEmpty(hexStr) && hexStr.length() >= 2) {
            final int len = hexStr.length() / 2;
            for (int i = 0; i < len; i++) {
                String at = hexStr.substring(i * 2, i * 2 + 2);
                int byteVal = Integer.parseInt(at, 16);
                sum += byteVal;
            }

            sum = (byte) (sum & 0xFF);
        }

        return sum;
    }

    /**
     * The byte sum of the frame modulo 256, as two upper-case hex digits; {0xFF, 0x02} gives "01".
     */
    public static String checksumHex(byte[] data) {
        int sum = 0;
        // A null array counts as empty, so the result is "00".
        if (data != null) {
            for (byte b : data) {
                sum += b & 0xFF;
            }
        }
        return byteToHexString((byte) (sum & 0xFF));
    }

    public static byte[] hexStringToBytes(String hex) {
        // hex must hold an even number of hex digits. Bytes are stored in the order their pairs
        // appear.
        ByteBuffer buffer = ByteBuffer.allocate(hex.length() / 2);
        for (int i = 0; i < hex.length(); i += 2) {
            char high = hex.charAt(i);
            String highDigit = high + "";
            char low = hex.charAt(i + 1);
            String lowDigit = low + "";
            String pair = highDigit + lowDigit;
            // Each pair parses to 0..255, and the cast stores it as a signed byte: "0AFF" gives
            // {10, -1}.
            int value = Integer.parseInt(pair, 16);
            byte b = (byte) value;
            buffer.put(b);
        }
        return buffer.array();
    }

    /**
     * Big-endian: 0x12345678 gives {0x12, 0x34, 0x56, 0x78}. Each cast keeps only the low byte of
     * the shifted value.
     */
    public static byte[] intToBytes(int num) {
        byte[] ret = new byte[4];
        ret[0] = (byte) (num >> 24);
        ret[1] = (byte) (num >> 16);
        ret[2] = (byte) (num >> 8);
        ret[3] = (byte) (num & 0xFF);
        return ret;
    }
}
