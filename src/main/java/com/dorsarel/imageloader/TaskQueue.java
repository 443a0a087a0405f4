/*
 * Shared base of the download and load queues, holding a waiting list, a running list, a
 * main-thread handler and a shared thread pool. Subclasses call addTask and then poll with
 * pollTask, which enforces getMaxRunning and keeps two requests with the same key from running
 * together. removeTasks detaches a target's requests so their callbacks no longer reach it.
 */
package com.dorsarel.imageloader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorsarel.executor.CachedThreadPool;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class TaskQueue {

    /**
     * Bound to the main looper, so results posted here run on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    //等待队列
    public LinkedList waitingTasks = new LinkedList();
    //运行队列
    public LinkedList runningTasks = new LinkedList();
    public ThreadPoolExecutor executor = CachedThreadPool.getInstance();

    public abstract int getMaxRunning();

    /**
     * 等待队列，取出一个task
     **/
    public ImageRequest pollTask(int type) {
        if (runningTasks.size() >= getMaxRunning()) {
            return null;
        }
        if (waitingTasks.size() == 0) {
            return null;
        }
        //运行队列为空，直接取出第一个任务
        if (runningTasks.size() == 0) {
            // With nothing running, no key can clash, so the oldest waiting request is returned as
            // is.
            return (ImageRequest) waitingTasks.removeFirst();
        }
        //运行队列中不存在key相同的任务时，取出该等待任务
        for (Iterator waitingTasksIterator = waitingTasks.iterator(); waitingTasksIterator.hasNext(); ) {
            ImageRequest task = (ImageRequest) waitingTasksIterator.next();
            // Stale requests are discarded during the scan, so they never run.
            if (!task.isTagValid(type)) {
                waitingTasksIterator.remove();
                continue;
            }
            // A waiting task is taken only when no running task shares its key. If no waiting
            // task qualifies, null is returned.
            boolean sameKeyRunning = false;
            for (Iterator runningTasksIterator = runningTasks.iterator(); runningTasksIterator.hasNext(); ) {
                ImageRequest runTask = (ImageRequest) runningTasksIterator.next();
                // Example: with A running under key k1 and waiting [B k1, C k2], B is skipped and
                // C is returned. B waits until A finishes.
                if (TextUtils.equals(runTask.getKey(), task.getKey())) {
                    sameKeyRunning = true;
                    break;
                }
            }
            if (!sameKeyRunning) {
                waitingTasksIterator.remove();
                return task;
            }
        }
        return null;
    }

    public void addTask(ImageRequest task) {
        for (Iterator waitingTasksIterator = waitingTasks.iterator(); waitingTasksIterator.hasNext(); ) {
            ImageRequest waitingTask = (ImageRequest) waitingTasksIterator.next();
            // A request that matches a waiting one by cache URL and ImageView is dropped, so
            // repeated binds of one view queue a single load.
            if (waitingTask.isSameTarget(task)) {
                //相同的imageview提交的两个相同的任务，直接抛弃
                return;
            }
        }
        waitingTasks.add(task);
    }

    /**
     * 删除等待队列中的任务
     **/
    public void removeTasks(Object target) {
        for (Iterator iterator = waitingTasks.iterator(); iterator.hasNext(); ) {
            ImageRequest task = (ImageRequest) iterator.next();
            if (task.target == target) {
                // Clearing the callback makes isTagValid false and deliverBitmap a no-op. Running
                // requests are neutralised this way because they stay in runningTasks until their
                // own completion frees the slot.
                task.target = null;
                task.callback = null;
                iterator.remove();
            }
        }
        for (Iterator iterator = runningTasks.iterator(); iterator.hasNext(); ) {
            ImageRequest task = (ImageRequest) iterator.next();
            if (task.target == target) {
                task.target = null;
                task.callback = null;
            }
        }
    }
}
