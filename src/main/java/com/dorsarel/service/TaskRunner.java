/*
 * Builds, tracks and cancels CallbackTasks for request code. createTask wraps a callback in a
 * task, attaches it to a LifecycleHost and adds it to the running list, and executeTask hands a
 * runnable to the executor. When a result arrives, the task drops itself from the list on the main
 * thread. It then posts the result to the host's handler, or to the main handler when there is no
 * host. destroyTasks empties the running list and passes each task to cancelRunnable, while
 * cancelTask detaches a task only when it belongs to the given host.
 */
package com.dorsarel.service;

import android.os.Handler;

import com.dorsarel.context.LifecycleHost;
import com.dorsarel.util3.MainThread;
import com.dorsarel.lib.common.callback.ResultCallback;
import com.dorsarel.lib.livi.base.R;
import com.dorsarel.locale.AppContext;
import com.dorsarel.toast.Toaster;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public interface TaskRunner extends Logger, Toaster {

    static CallbackTask createTask(final TaskRunner taskRunner, LifecycleHost dispatcher, ResultCallback callback) {
        final CallbackTask task = new CallbackTask() {
            @Override
            public void onResult(int code, String message, Object result) {
                // List removal is posted to the main handler, whichever thread reports the result.
                MainThread.mainHandler.post(() -> removeSelf());

                taskRunner.logVerbose(tag, " 任务回调");
                String localStr = message;
                // Only code -2 with this exact English text, in any letter case, is swapped for
                // the localized string. Code -1 with the same text, or code -2 with other text,
                // passes through unchanged.
                if (code == -2 && "Network error, please retry.".equalsIgnoreCase(message)) {
                    localStr = AppContext.application.getString(R.string.livi_network_error_please_retry);
                }

                final ResultCallback localCallback = this.callback;
                if (localCallback == null) {
                    taskRunner.logVerbose(tag, " 任务已被取消，无需回调");
                    return;
                }

                final String resolvedMessage = localStr;
                LifecycleHost localDispatcher = this.dispatcher;
                // If the host has no handler, the result is dropped with a log line; it does not
                // fall back to the main handler.
                Handler localHandler = localDispatcher != null ? localDispatcher.getHandler() : MainThread.mainHandler;
                if (localHandler == null) {
                    taskRunner.logVerbose(tag, " handler == null");
                    return;
                }
                // The callback is captured here, but a task detached after this post drops the
                // result.
                localHandler.post(() -> {
                    if (this.callback == null) {
                        taskRunner.logVerbose(tag, " 任务已被取消，无需回调");
                        return;
                    }
                    deliverResult(code, resolvedMessage, localCallback, result);
                });
            }

            public final void removeSelf() {
                taskRunner.getRunning().remove(this);
            }

            public final void deliverResult(int code, String resolvedMessage, ResultCallback localCallback, Object result) {
                // The message is shown before the callback runs, and only for code -2 while
                // showErrors is true.
                if (showErrors && code == -2) {
                    taskRunner.showMessage(resolvedMessage);
                }
                localCallback.onResult(code, resolvedMessage, result);
            }

            @Override
            public void run() {
                // A detached task skips the delegate entirely.
                if (this.callback == null) {
                    taskRunner.logVerbose(tag, " 任务已被取消，无需执行");
                    return;
                }
                taskRunner.logVerbose(tag, " 任务开始");
                super.run();
                taskRunner.logVerbose(tag, " 任务结束");
            }
        };
        task.attach(dispatcher, callback);
        taskRunner.getRunning().add(task);
        return task;
    }

    static void cancelTask(TaskRunner taskRunner, Runnable running, LifecycleHost detachHost) {
        if (running != null && (running instanceof CallbackTask)) {
            CallbackTask callbackTask = (CallbackTask) running;
            // Identity comparison: tasks of other hosts stay attached, and a null detachHost
            // matches only tasks that had no host.
            if (callbackTask.dispatcher == detachHost) {
                callbackTask.attach(null, null);
            }
        }
    }

    static void executeTask(TaskRunner taskRunner, Runnable runnable) {
        taskRunner.getExecutor().execute(runnable);
    }

    static void destroyTasks(TaskRunner taskRunner, LifecycleHost detachHost) {
        List runs = taskRunner.getRunning();
        if (runs != null && runs.size() > 0) {
            Iterator it = runs.iterator();
            while (it.hasNext()) {
                taskRunner.cancelRunnable((CallbackTask) it.next(), detachHost);
                // Every entry is removed from the list, whatever cancelRunnable did with it.
                it.remove();
            }
        }
        taskRunner.logVerbose("destory runs.size():", runs.size(), " ", detachHost);
    }

    CallbackTask newTask(LifecycleHost dispatcher, ResultCallback callback);

    void cancelRunnable(Runnable runnable, LifecycleHost detachHost);

    void execute(Runnable runnable);

    void cancelAll(LifecycleHost detachHost);

    List getRunning();

    ThreadPoolExecutor getExecutor();
}
