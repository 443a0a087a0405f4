/*
 * Decodes cached image files into memory on the shared executor, at most three at a time, and
 * delivers results on the main thread. enqueue adds a request to the waiting list and starts work.
 * Each LoadTask checks the memory cache, falls back to decoding the file, and posts the result.
 * The callback then serves matching waiting requests, frees the slot and pulls the next request.
 */
package com.dorsarel.imageloader;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dorsarel.cache.BitmapCache;
import com.dorsarel.util4.Logger;
import com.dorsarel.util2.MiscUtil;

import java.util.Iterator;

/**
 * 加载图片到内存
 */
public class ImageLoadQueue extends TaskQueue {

    public static volatile ImageLoadQueue instance;
    public BitmapCache bitmapCache;

    public static ImageLoadQueue getInstance() {
        if (instance == null) {
            synchronized (ImageLoadQueue.class) {
                if (instance == null) {
                    instance = new ImageLoadQueue();
                }
            }
        }
        return instance;
    }

    {
        // The instance initializer binds the shared memory cache, which is the same cache LoadTask
        // reads and fills.
        bitmapCache = BitmapCache.getInstance();
    }

    @Override
    public int getMaxRunning() {
        return 3;
    }

    public final void startNextLoad() {
        // With TAG_CACHE, pollTask drops waiting requests whose view now shows another cache URL
        // and skips those whose key is already loading.
        ImageRequest task = pollTask(ImageRequest.TAG_CACHE);
        if (task == null) {
            return;
        }
        runningTasks.add(task);

        LoadCallback loadCallback = new LoadCallback() {
            @Override
            public void onBitmapResolved(Bitmap bitmap) {
                // This runs on the main thread through DeliverBitmapRunnable. A null bitmap still
                // reaches deliverBitmap, which ignores it.
                task.deliverBitmap(bitmap, false);

                // Only a successful decode is shared. After a failure, waiting requests with the
                // same key stay queued and can be loaded later.
                if (bitmap != null) {
                    if (waitingTasks.size() != 0) {
                        //等待队列找相同的任务
                        for (Iterator iterator = waitingTasks.iterator(); iterator.hasNext(); ) {
                            ImageRequest otherTask = (ImageRequest) iterator.next();
                            boolean equals = TextUtils.equals(task.getKey(), otherTask.getKey());
                            if (equals) {
                                // A waiting request gets the bitmap when the finished request's
                                // view no longer matches or when it targets a different view. A
                                // duplicate aimed at the same still-valid view is dropped, since
                                // that view already received the bitmap.
                                if (!task.isTagValid(ImageRequest.TAG_CACHE) || !otherTask.isSameTarget(task)) {
                                    otherTask.deliverBitmap(bitmap, false);
                                }
                                iterator.remove();
                            }
                        }
                    }
                }
                // Freeing the slot before polling lets the next load start; this chain is what
                // drains the waiting list.
                runningTasks.remove(task);
                startNextLoad();
            }
        };
        LoadTask runnable = new LoadTask(task, loadCallback);
        executor.execute(runnable);
    }

    public void enqueue(ImageRequest task) {
        // Requests whose view has since been bound to another cache URL are not queued.
        if (!task.isTagValid(ImageRequest.TAG_CACHE)) {
            return;
        }
        // addTask ignores a request that isSameTarget with one already waiting.
        addTask(task);//是否可以删除重复的任务
        startNextLoad();
    }

    public interface LoadCallback {
        void onBitmapResolved(Bitmap bitmap);
    }

    public class LoadTask implements Runnable {
        public ImageRequest request;
        public ImageLoadQueue.LoadCallback callback;

        public LoadTask(ImageRequest task, ImageLoadQueue.LoadCallback callback) {
            this.request = task;
            this.callback = callback;
        }

        @Override
        public void run() {
            // A stale request posts null so that the callback still runs and frees its running
            // slot.
            if (!request.isTagValid(ImageRequest.TAG_CACHE)) {
                //判断ImageView.Tag的是否与任务里的url是否一致，不一致，直接赋空返回
                DeliverBitmapRunnable runnable = new DeliverBitmapRunnable(this, null);
                mainHandler.post(runnable);
                return;
            }
            // A memory hit skips the disk. On a miss, the file is decoded at the requested size
            // and config and cached under getKey, so different sizes of one file get separate
            // entries.
            Bitmap bitmap = bitmapCache.getBitmap(request.getKey());
            if (bitmap == null) {
                String path = request.getCachePath();
                bitmap = MiscUtil.decodeSampledBitmap(path, request.bitmapConfig, request.width, request.height, request.cacheEnabled);
                Logger.logInfo("读取磁盘文件:" + request.getCachePath());
                if (bitmap != null) {
                    bitmapCache.putBitmap(request.getKey(), bitmap);
                }
            }
            DeliverBitmapRunnable runnable = new DeliverBitmapRunnable(this, bitmap);
            mainHandler.post(runnable);
        }
    }

}
