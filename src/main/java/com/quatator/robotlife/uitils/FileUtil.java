/*
 * Static helpers for deleting files: removing the direct entries of a directory whose last change
 * is more than four days old, and deleting a file or whole directory tree. Of the three public
 * static flags, only deleteSucceeded is written by this code, as the result holder of the
 * recursive delete.
 */
package com.quatator.robotlife.uitils;

import android.os.Environment;

import java.io.File;
import java.util.regex.Pattern;

public class FileUtil {

    public static final String EXTERNAL_STORAGE_PATH = Environment
            .getExternalStorageDirectory().toString();
    public static boolean fileCleanFlag = false;
    public static boolean expiredFlag = false;
    public static boolean deleteSucceeded = false;
    public static final Pattern FILE_NAME_PATTERN = Pattern.compile("[\\w%+,./=_-]+");

    /**
     * Works on the direct entries only, without recursion; listFiles returns null when the path is
     * not a readable directory, so nothing happens then.
     */
    public static void deleteExpiredFiles(String path) {
        File apps = new File(path);
        File[] files = apps.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // 过期文件，删除
            if (isExpired(file)) {
                file.delete();
            }
        }
    }

    /**
     * Children are deleted before their parent, because a directory can only be removed once
     * empty; the top entry's delete result is assigned last and is what gets returned.
     */
    public static boolean deleteRecursively(File file) {
        try {
            if (file.isFile()) {
                deleteSucceeded = file.delete();
            } else if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    deleteRecursively(child);
                }
                deleteSucceeded = file.delete();
            }
        } catch (Exception e) {
            deleteSucceeded = false;
            e.printStackTrace();
        }
        return deleteSucceeded;
    }


    /**
     * file过期 返回true
     */
    public static boolean isExpired(File file) {
        boolean result = false;
        long cTime = System.currentTimeMillis();
        long mTime = file.lastModified();
        long tTime = cTime - mTime;
        // 4*24*60*60*1000 = 345,600,000 ms, which still fits in an int; a missing file has
        // lastModified 0 and so always counts as expired.
        if (tTime > 4 * 24 * 60 * 60 * 1000) {
            result = true;
        }
        return result;
    }

}
