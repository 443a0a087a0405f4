package com.dorsarel.cache2;

import android.os.Handler;
import android.text.TextUtils;

import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.util4.Logger;
import com.dorsarel.util2.MiscUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

/**
 * Downloads map bytes, at most two at once, then hands them to MapLoadQueue.
 */
public class DownloadQueue extends RequestQueue {
    public volatile static DownloadQueue instance;

    public static DownloadQueue getInstance() {
        if (instance == null) {
            synchronized (DownloadQueue.class) {
                if (instance == null) {
                    instance = new DownloadQueue();
                }
            }
        }
        return instance;
    }

    @Override
    public int maxConcurrent() {
        return 2;
    }

    /**
     * Starts at most one download per call. Each completion calls this again, so slots refill one
     * at a time.
     */
    public final void startNext() {
        final LoadRequest oneOfRunning = pollNext(1);
        if (oneOfRunning == null) {
            return;
        }
        // Added before executing so pollNext counts it against the limit.
        runningQueue.add(oneOfRunning);

        /* 执行队列*/
        DownloadTask downloadTask = new DownloadTask(handler, oneOfRunning, new ResultCallback<byte[]>() {
            @Override
            public void onResult(int code, String surl, byte[] data) {
                onDownloaded(oneOfRunning, code, surl, data);
            }
        });
        executor.execute(downloadTask);
    }

    // 下载之后，需要清掉的队列元素：执行中的任务，以及排队中 url 相同的任务
    public final void onDownloaded(LoadRequest arr, int code, String surl, byte[] data) {
        if (data != null) {
            arr.putBytes(data);
            Logger.logInfoObjects("downloadSuccess:", arr.key);
            // MapLoadQueue drops requests whose cache tag has changed.
            MapLoadQueue.getInstance().add(arr);
            //处理等待队列
            if (waitingQueue.size() != 0) {
                Iterator<LoadRequest> iterator = waitingQueue.iterator();
                while (iterator.hasNext()) {
                    LoadRequest waitItem = iterator.next();
                    if (TextUtils.equals(arr.key, waitItem.key)) {
                        MapLoadQueue.getInstance().add(waitItem);
                        iterator.remove();
                    }
                }
            }
            runningQueue.remove(arr);
            startNext();
        } else {
            runningQueue.remove(arr);
            startNext();
        }
    }
    /**
     * 地图下载任务
     */
    public static class DownloadTask implements Runnable {

        public ResultCallback callback;
        public Handler handler;
        public LoadRequest request;

        public DownloadTask(Handler handler, LoadRequest loadRequest, ResultCallback callback) {
            this.handler = handler;
            this.request = loadRequest;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Skips the network when the view now shows another URL.
            if (!request.isTagCurrent(1)) {
                String desc = "标记已改变，取消下载";
                postResult(-1, desc, null);
                return;
            }
            byte[] res = request.getBytes();
            // Bytes already cached count as success without a download.
            if (res != null) {
                String desc = "档案已存在，无需下载";
                postResult(0, desc, res);
                return;
            }
            String statusDesc = null;
            String surl = request.key;
            Logger.logInfo("下载地图 :" + surl);
            try {
                URL url = new URL(surl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setUseCaches(false);//不设置缓存
                conn.setRequestProperty("Connection", "Keep-Alive");//保持连接状态
                // 5000 ms each for connect and for read.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.connect();
                int statusCode = conn.getResponseCode();

                // Only 200 counts as success. Any other status logs the error body and leaves res
                // null.
                if (statusCode == 200) {
                    res = MiscUtil.readStreamBytes(conn.getInputStream(), 10 * 4096);
                    Logger.logInfoObjects("res:", res != null ? res.length : null);
                } else {
                    Logger.logError("statusCode:" + statusCode + ", surl:" + surl);
                    statusDesc = MiscUtil.readStreamToString(conn.getErrorStream());
                    Logger.logError(statusDesc);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            int status;
            if (res == null) {
                status = -1;
            } else {
                status = 0;
            }
            // Status is 0 exactly when bytes were obtained.
            postResult(status, statusDesc, res);
        }


        public void postResult(int status, final String desc, final byte[] res) {
            // Moves the result onto the handler's thread. That is the main looper in RequestQueue,
            // so queue updates happen there.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliverResult(status, desc, res);
                }
            });

        }

        /**
         * 结果回调
         */
        public final void deliverResult(int status, String desc, byte[] res) {
            callback.onResult(status, desc, res);
        }
    }
}
