package com.dorsarel.util2;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具
 */
public class CipherUtil {
    //加密模块
    public static final String ALGORITHM = new String(new byte[]{65, 69, 83});
    /**
     * 不填充
     */
    public static final String NO_PADDING = new String(new byte[]{65, 69, 83, 47, 69, 67, 66, 47, 78, 79, 80, 97, 100, 100, 105, 110, 103});
    /**
     * 补零填充，加密前补零后按 {@link #NO_PADDING} 处理
     */
    public static final String ZERO_PADDING = new String(new byte[]{65, 69, 83, 47, 69, 67, 66, 47, 90, 101, 114, 111, 80, 97, 100, 100, 105, 110, 103});

    /**
     * 生成 key
     *
     * @param code 加密key
     * @return SecretKeySpec
     */
    public static SecretKeySpec createKeySpec(byte[] code) {
        return new SecretKeySpec(code, ALGORITHM);
    }

    /**
     * 加密
     *
     * @param plain  要加密的内容
     * @param format 填充类型，{@link #NO_PADDING} 或 {@link #ZERO_PADDING}
     * @param key    加密key
     * @return 密文，失败时为 null
     */
    public static byte[] encrypt(byte[] plain, String format, SecretKeySpec key) {
        try {
            if (ZERO_PADDING.equals(format)) {
                format = NO_PADDING;
                byte[] bytes = new byte[16 * (plain.length / 16) + 16];
                System.arraycopy(plain, 0, bytes, 0, plain.length);
                plain = bytes;
            }
            Cipher cipher = Cipher.getInstance(format);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(plain);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
