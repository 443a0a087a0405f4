package com.dorsarel.compress;

import java.lang.ref.SoftReference;

import net.jpountz.lz4.LZ4Factory;

public class Lz4Decompressor {
    public SoftReference<byte[]> buffer;
    public int maxSize;

    public Lz4Decompressor(int maxSize) {
        this.maxSize = maxSize;
    }

    public byte[] decompress(byte[] data) {
        int maxLen = this.maxSize;
        int factor = 2;

        // Retry with a growing output buffer until decompression succeeds or maxSize is reached
        while (true) {
            int outputLen = data.length * factor;
            if (outputLen > maxLen) {
                outputLen = maxLen;
            }
            if (outputLen < 0) {
                throw new IllegalArgumentException("length must be >= 0, got " + outputLen);
            }
            if (outputLen >= 2113929216) {
                throw new IllegalArgumentException("length must be < 2113929216");
            }

            byte[] buf;
            int computedLen = outputLen + (outputLen / 255) + 16;
            SoftReference<byte[]> softRef = this.buffer;
            if (softRef != null) {
                buf = softRef.get();
            } else {
                buf = null;
            }

            if (buf == null || buf.length < computedLen) {
                buf = new byte[computedLen];
                this.buffer = new SoftReference<>(buf);
            }

            try {
                int decompressedSize = LZ4Factory.safeInstance()
                        .safeDecompressor()
                        .decompress(data, buf);
                if (decompressedSize > 0) {
                    byte[] result = new byte[decompressedSize];
                    System.arraycopy(buf, 0, result, 0, decompressedSize);
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (outputLen >= maxLen) {
                return null;
            }

            factor <<= 1;
        }
    }
}
