package com.quatator.robotlife.uitils;

public class Utils {
    /**
     * Compares dot-separated numeric versions: returns -1 if version1 is lower, 1 if higher, else
     * 0. For example, 22.1 vs 22.1.2 gives -1.
     */
    public static int compareVersion(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int index = 0;
        int maxLen = Math.max(version1Array.length, version2Array.length);

        int diff = 0;
        // 循环判断每位的大小
        while (index < maxLen) {
            //可能存在两个版本位数不一，如版本1：22.1，版本2：22.1.2
            int i = index < version1Array.length ? Integer.parseInt(version1Array[index]) : 0;
            // Missing parts count as 0, so 1.0 vs 1 gives 0. A non-numeric part throws
            // NumberFormatException.
            int j = index < version2Array.length ? Integer.parseInt(version2Array[index]) : 0;

            if (i < j) {
                diff = -1;
                break;
            } else if (i > j) {
                diff = 1;
                break;
            }
            // 版本相等，比较后一位
            index++;
        }
        return diff;
    }
}
