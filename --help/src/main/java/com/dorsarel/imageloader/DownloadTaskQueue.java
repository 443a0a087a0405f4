package com.dorsarel.imageloader;

import android.os.Handler;
import android.text.TextUtils;

import com.dorsarel.callback2.DebugListener;
import com.dorsarel.callback2.DownloadRequest;
import com.dorsarel.util4.Logger;

import java.io.File;
import java.util.Iterator;

public class DownloadTaskQueue extends TaskQueue {

    public static volatile DownloadTaskQueue instance;

    public static DownloadTaskQueue getInstance() {
        if (instance == null) {
            synchronized (DownloadTaskQueue.class) {
                if (instance == null) {
                    instance = new DownloadTaskQueue();
                }
            }
        }
        return instance;
    }

    @Override
    public int getMaxRunning() {
        // At most two downloads run at once.
        return 2;
    }

    public final void startNextDownload() {
        ImageRequest task = pollTask(ImageRequest.TAG_NET);
        if (task == null) {
            return;
        }
        // Marked running before the download starts, so pollTask counts it against the limit.
        runningTasks.add(task);

        DownloadRequest request = new DownloadRequest();
        request.path = task.getCachePath();
        request.url = task.url;
        request.resume = false;

        DebugListener listener = new DebugListener() {
            @Override
            public void onDebug(int errorCode, int errorNumber, int duration, String message) {
                // -1 drops the task without loading it, frees the slot and tries the next
                // download.
                if (errorCode == -1) {
                    BitmapCallback callback = task.callback;
                    runningTasks.remove(task);
                    startNextDownload();
                } else if (errorCode == 1) {
                    //下载完成，移交加载队列
                    ImageLoadQueue.getInstance().enqueue(task);

                    // Waiting requests for the same file skip their own download and go straight
                    // to the load queue.
                    if (waitingTasks.size() != 0) {
                        //等待队列找相同的任务，移交解析队列
                        for (Iterator iterator = waitingTasks.iterator(); iterator.hasNext(); ) {
                            ImageRequest otherTask = (ImageRequest) iterator.next();
                            if (TextUtils.equals(task.getCachePath(), otherTask.getCachePath())) {
                                ImageLoadQueue.getInstance().enqueue(otherTask);
                                iterator.remove();
                            }
                        }
                    }
                    // The slot is freed only after the hand-off, then the next waiting download is
                    // tried.
                    runningTasks.remove(task);
                    startNextDownload();
                }
            }
        };

        DownloadTask runnable = new DownloadTask(mainHandler, task, request, listener);
        executor.execute(runnable);
    }

    public static class DownloadTask extends com.dorsarel.download.DownloadTask {

        public ImageRequest task;

        public DownloadTask(Handler handler, ImageRequest task, DownloadRequest request, DebugListener listener) {
            super(handler, request, listener);
            this.task = task;
        }

        @Override
        public void run() {
            // A changed tag reports -1, so the slot is freed without downloading.
            if (!task.isTagValid(ImageRequest.TAG_NET)) {
                notifyListener(-1, 0, 0, "标记已改变，取消下载");
            } else if (new File(request.path).exists()) {
                notifyListener(1, 0, 0, "档案已存在，无需下载");
            } else {
                Logger.logInfo("网络下载图片 :" + task.url + ", 保存至：" + task.getCachePath());
                super.run();
            }
        }
    }
}
