package com.quatator.library.framwork.net.storage;

import android.content.Context;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 文件缓存，按缓存目录和进程号复用 ACache 实例。
 */
public class ACache {

    public static Map instances = new HashMap<>();

    public ACache(File cacheDir, long maxSize, int maxCount) {
        // The directory must already exist or be creatable, otherwise construction fails with a
        // RuntimeException.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in "
                    + cacheDir.getAbsolutePath());
        }
        mCache = new ACacheManager(cacheDir, maxSize, maxCount);
    }

    /**
     * 获取 ACache对象 ，用于获取缓存文件
     * @param context
     * @return
     */
    public static ACache getDefault(Context context) {
        return getNamed(context, "ACache");
    }


    /**
     * 获取 ACache对象 ，用于获取缓存文件
     * @param context
     * @param fileName
     * @return
     */
    public static ACache getNamed(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        // 这里设置文件大小和文件个数上限。
        return getByFile(file, 50 * 1000 * 1000, Integer.MAX_VALUE);
    }

    /**
     * 获取 ACache对象 ，用于获取缓存文件
     * @param file
     * @param maxSize
     * @param maxCount
     * @return
     */
    public static ACache getByFile(File file, long maxSize, int maxCount) {

        // Instances are cached per directory and per process, using a key such as
        // "/data/.../files/ACache_1234". A second call with the same file returns the first
        // instance, and its limits are ignored.
        ACache manager = (ACache) instances.get(file.getAbsoluteFile() + processSuffix());
        if (manager == null) {
            manager = new ACache(file, maxSize, maxCount);
            instances.put(file.getAbsolutePath()
                    + processSuffix(), manager);
        }
        return manager;
    }

    public static String processSuffix() {
        // The process id keeps apps with several processes from sharing one instance under the
        // same key.
        return "_" + android.os.Process.myPid();
    }

    public ACacheManager mCache;
    public class ACacheManager {

        /**
         * Both counters start at 0 and are filled asynchronously by scanExistingFiles, so reads
         * made right after construction may see 0.
         */
        public final AtomicLong cacheSize;                        // 记录当前缓存的总大小，替代递归查询目录文件的做法
        public final AtomicInteger cacheCount;                    // 记录缓存总数
        public final long sizeLimit;
        public final int countLimit;
        // 用于记录缓存文件最后一次修改的日期。
        public final Map lastModifiedMap = Collections.synchronizedMap(new HashMap<>());
        public File cacheDir;                                                        // 当前缓存应用程序根目录

        /**
         * 计算存储大小
         *
         * @param f
         * @return
         */
        public final long calcFileSize(File f) {
            return f.length();
        }

        private ACacheManager(File cacheDir, long sizeLimit, int countLimit) {

            this.cacheDir = cacheDir;
            this.sizeLimit = sizeLimit;
            this.countLimit = countLimit;
            cacheSize = new AtomicLong();
            cacheCount = new AtomicInteger();
            scanExistingFiles();
        }

        /**
         * 在后台线程统计缓存目录中文件的总大小和个数
         */
        public final void scanExistingFiles() {
            // The scan runs on a new thread so the constructor does not block on directory I/O.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File[] files = cacheDir.listFiles();
                    // listFiles returns null when the directory cannot be read, and the counters
                    // then stay at 0.
                    if (files == null) {
                        return;
                    }
                    int size = 0;
                    int count = 0;
                    for (File cachedFile : files) {
                        size += calcFileSize(cachedFile);
                        count += 1;
                        // Keyed by File, with each file's lastModified time at scan.
                        lastModifiedMap.put(cachedFile, cachedFile.lastModified());
                    }
                    cacheSize.set(size);
                    cacheCount.set(count);
                }
            }).start();
        }

    }

    public static class Utils {

    }

}
