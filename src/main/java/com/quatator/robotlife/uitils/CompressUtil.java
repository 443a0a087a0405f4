/*
 * Builds a zip archive at zipPath, from a single file or a whole directory tree through zipFile,
 * or from a flat list through zipFiles. Each entry is copied in 2048-byte chunks from a buffered
 * file stream into the ZipOutputStream. zipFile passes directories to zipDirectory, which recurses
 * and names each entry by cutting a fixed prefix length off its path. The two boolean methods
 * catch any exception, print it and return false, so true means every entry was written.
 */
package com.quatator.robotlife.uitils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CompressUtil {

    /**
     * 压缩文件
     */
    public static boolean zipFile(String srcPath, String zipPath) {
        File srcFile = new File(srcPath);
        try (FileOutputStream fos = new FileOutputStream(zipPath);
             ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(fos))) {
            if (!srcFile.isDirectory()) {
                byte[] buffer = new byte[2048];
                try (FileInputStream fis = new FileInputStream(srcPath);
                     BufferedInputStream originInput = new BufferedInputStream(fis, 2048)) {
                    // A single file is stored flat, under only its last path segment.
                    zipOutputStream.putNextEntry(new ZipEntry(getFileName(srcPath)));//以 文件名作为 实体名
                    int count;
                    while ((count = originInput.read(buffer, 0, 2048)) != -1) {
                        zipOutputStream.write(buffer, 0, count);
                    }
                }
            } else {
                // The cut length is the parent's path length, so entries keep the directory's own
                // name: zipping "/data/logs" turns "/data/logs/a/b.txt" into "/logs/a/b.txt".
                zipDirectory(zipOutputStream, srcFile, srcFile.getParent().length());
            }

            // Closing inside the try finishes the archive there, so an error while writing the end
            // of the zip is caught and reported as false.
            zipOutputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Splits on "/" only. "a/b/c.txt" gives "c.txt" and "a/b/" gives "b", because split drops
     * trailing empty strings. "/" splits into nothing, which is why there is an empty-array check.
     */
    public static String getFileName(String entryPath) {
        String[] split = entryPath.split("/");
        if (split.length == 0) {
            return "";
        }
        return split[split.length - 1];
    }

    /**
     * 压缩文件列表
     */
    public static boolean zipFiles(List<File> srcFiles, String zipPath) {
        try (FileOutputStream fos = new FileOutputStream(zipPath);
             ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(fos))) {
            // Entries are named by file name alone, so two files with the same name in different
            // folders give a duplicate entry, putNextEntry throws ZipException, and the method
            // returns false.
            for (File srcFile : srcFiles) {
                byte[] buffer = new byte[2048];
                String srcPath = srcFile.getPath();
                // The index comes from the path itself, so "/sdcard/log/a.txt" gives the entry
                // "/a.txt".
                int lastIndexOf = srcPath.lastIndexOf("/");
                // Math.max keeps a path without a slash whole: lastIndexOf returns -1, so "a.txt"
                // stays "a.txt".
                String entryPath = srcPath.substring(Math.max(lastIndexOf, 0));//只找到文件名，不要路径
                try (FileInputStream fis = new FileInputStream(srcPath);
                     BufferedInputStream originInput = new BufferedInputStream(fis, 2048)) {
                    zipOutputStream.putNextEntry(new ZipEntry(entryPath));
                    int count;
                    while ((count = originInput.read(buffer, 0, 2048)) != -1) {
                        zipOutputStream.write(buffer, 0, count);
                    }
                    originInput.close();
                }

            }
            zipOutputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 压缩文件夹
     */
    public static void zipDirectory(ZipOutputStream zipOutputStream, File srcFile, int prefixLength) throws IOException {
        // Recurses into subdirectories with the same prefixLength, so every entry is named
        // relative to the same root. A directory gets no entry of its own, so an empty folder
        // leaves nothing in the archive.
        File[] files = srcFile.listFiles();
        for (File file : files) {
            if (!file.isDirectory()) {
                byte[] buffer = new byte[2048];
                String srcPath = file.getPath();
                // prefixLength must not be longer than any child path, or substring throws.
                String entryPath = srcPath.substring(prefixLength);
                FileInputStream input = new FileInputStream(srcPath);
                BufferedInputStream originInput = new BufferedInputStream(input, 2048);
                zipOutputStream.putNextEntry(new ZipEntry(entryPath));//以 文件路径作为 实体名
                int count;
                while ((count = originInput.read(buffer, 0, 2048)) != -1) {
                    zipOutputStream.write(buffer, 0, count);
                }
                originInput.close();
            } else {
                zipDirectory(zipOutputStream, file, prefixLength);
            }
        }
    }

}
