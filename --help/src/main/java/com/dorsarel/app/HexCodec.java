package com.dorsarel.app;

import java.util.Arrays;

/**
 * 十六进制 与字节数组 相互转换
 */
public class HexCodec {
    public static volatile HexCodec instance;

    public static HexCodec getInstance() {
        if (instance == null) {
            synchronized (HexCodec.class) {
                if (instance == null) {
                    instance = new HexCodec();
                }
            }
        }
        return instance;
    }

    /**
     * Digits 0–9 map to '0'–'9'. Values 10–15 add 'W' (87), so 10 becomes 97 ('a'), which gives
     * lowercase output. Any other value returns byte 0.
     */
    public final byte nibbleToChar(int nibble) {
        if (nibble >= 0 && nibble <= 9) {
            return (byte) (nibble + '0');
        }
        if (nibble >= 10 && nibble <= 15) {
            return (byte) (nibble + 'W');
        }
        return 0;
    }

    /**
     * Accepts upper and lower case. Any other byte decodes as 0 with no error.
     */
    public int charToNibble(byte c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'a' && c <= 'f') {
            return 10 + (c - 'a');
        }
        if (c >= 'A' && c <= 'F') {
            return 10 + (c - 'A');
        }
        return 0;
    }

    /**
     * Writes two lowercase chars per byte, high nibble first, e.g. 0x3C gives "3c". cx advances
     * once in the body and once in the loop header.
     */
    public String bytesToHex(byte[] payload) {
        int nLen = payload.length << 1;
        final byte[] buf = new byte[nLen];
        for (int bx = 0, cx = 0; bx < payload.length; ++bx, ++cx) {
            byte high = (byte) ((payload[bx] & 0xF0) >> 4);
            byte low = (byte) (payload[bx] & 0x0F);
            buf[cx++] = nibbleToChar(high);
            buf[cx] = nibbleToChar(low);
        }

        return new String(buf);
    }

    /**
     * buf must hold at least 2*dstLen bytes. dstBuf is zeroed first, so any bytes past dstLen stay
     * 0.
     */
    public void hexToBytes(byte[] buf, byte[] dstBuf, int dstLen) {
        Arrays.fill(dstBuf, (byte) 0);
        for (int i = 0; i < dstLen; i++) {
            int b = (charToNibble(buf[i << 1]) << 4);
            b = b | charToNibble(buf[(i << 1) + 1]);
            dstBuf[i] = (byte) b;
        }
    }

    public volatile byte[] buffer;

    /**
     * 获得一个缓冲区
     */
    public byte[] getBuffer(int len) {
        // Shared buffer of at least 256 bytes, possibly longer than len. It only grows, and
        // growing drops the old contents.
        if (buffer == null) {
            buffer = new byte[256];
        }
        if (buffer.length < len) {
            buffer = new byte[len];
        }
        return buffer;
    }
}
