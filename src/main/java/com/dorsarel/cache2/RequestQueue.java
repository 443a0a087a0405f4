/*
 * Provides the waiting and running lists shared by the map queues, with a main-looper handler and
 * a shared thread pool. Subclasses set their slot count through maxConcurrent and take work
 * through pollNext, which drops stale requests and avoids running two requests for the same URL.
 * cancelFor detaches the requests that belong to a lifecycle token.
 */
package com.dorsarel.cache2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorsarel.executor.CachedThreadPool;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class RequestQueue {
    public Handler handler = new Handler(Looper.getMainLooper());
    public LinkedList<LoadRequest> waitingQueue = new LinkedList<LoadRequest>();
    public LinkedList<LoadRequest> runningQueue = new LinkedList<LoadRequest>();
    public ThreadPoolExecutor executor;

    public RequestQueue() {
        executor = CachedThreadPool.getInstance();
    }

    public abstract int maxConcurrent();

    /**
     * A request for the same view and cache URL as one already waiting is dropped.
     */
    public void enqueue(LoadRequest task) {
        Iterator<LoadRequest> iterator = waitingQueue.iterator();
        while (iterator.hasNext()) {
            LoadRequest next = iterator.next();
            if (next.isSameTarget(task)) {
                return;
            }
        }
        waitingQueue.add(task);
    }

    public LoadRequest pollNext(int requestType) {
        if (runningQueue.size() >= maxConcurrent()) {
            // 当前执行的任务已达到限制了
            return null;
        }
        if (waitingQueue.size() == 0) {
            return null;
        }

        // When nothing is running, the head is taken without a tag check.
        if (runningQueue.size() == 0) {
            return waitingQueue.removeFirst();
        }

        // 标记已改变的任务直接移除
        Iterator<LoadRequest> headIterator = waitingQueue.iterator();
        // This is reached only when some slots, but not all, are busy; for DownloadQueue's two
        // slots that means one request is running. Example: with "A" running and "A", "B" waiting,
        // "A" stays waiting and "B" is returned.
        while (headIterator.hasNext()) {

            LoadRequest waitingHead = headIterator.next();
            if (!waitingHead.isTagCurrent(requestType)) {
                headIterator.remove();
                continue;
            }

            Iterator<LoadRequest> runningIterator = runningQueue.iterator();

            // 与执行中的任务地址不同，则允许执行
            while (runningIterator.hasNext()) {
                LoadRequest runningHead = runningIterator.next();
                if (!TextUtils.equals(runningHead.key, waitingHead.key)) {
                    headIterator.remove();
                    return waitingHead;
                }
            }
        }
        return null;
    }

    public void cancelFor(Object token) {
        // 将等待中的任务取消
        Iterator<LoadRequest> waitIterator = waitingQueue.iterator();
        while (waitIterator.hasNext()) {
            LoadRequest waiting = waitIterator.next();
            // Identity comparison, so only the exact token object matches.
            if (waiting.tag == token) {
                waiting.tag = null;
                waiting.callback = null;
                waitIterator.remove();
            }
        }
        // 将执行中的任务的回调置null
        for (LoadRequest running : runningQueue) {
            // Running requests stay in the list so that their completion still frees the slot. The
            // cleared callback makes delivery and tag checks treat them as cancelled.
            if (running.tag == token) {
                running.tag = null;
                running.callback = null;
            }

        }
    }
}
