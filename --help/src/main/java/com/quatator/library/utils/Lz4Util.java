package com.quatator.library.utils;

import net.jpountz.lz4.LZ4Factory;
import net.jpountz.lz4.LZ4SafeDecompressor;

import java.util.Arrays;

public class Lz4Util {

    /**
     * Decompresses an LZ4 block of at most maxLength bytes; the result has the decompressed
     * length. Corrupt input gives an empty array.
     */
    public static byte[] safeDecompressorByte(byte[] compressed, int maxLength) {
        try {
            LZ4SafeDecompressor decompressor = LZ4Factory.fastestJavaInstance().safeDecompressor();
            byte[] restored = new byte[maxLength];
            int length = decompressor.decompress(compressed, 0, compressed.length, restored, 0);
            return Arrays.copyOf(restored, length);
        } catch (Exception e) {
            LogUtil.logError("lz4 decompress failed: " + e.getMessage());
            return new byte[0];
        }
    }
}
