package com.dorsarel.util4;

import java.util.Random;

public class RandomStrings
{
    /**
     * 64 symbols, so each character carries 6 bits, and all of them are safe in URLs and file
     * names.
     */
    public static final char[] ALPHABET = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /**
     * A zero or negative length returns an empty string.
     */
    public static String randomString(final int length) {
        final Random random = new Random();
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; ++i) {
            sb.append(RandomStrings.ALPHABET[random.nextInt(RandomStrings.ALPHABET.length)]);
        }
        return sb.toString();
    }
}
