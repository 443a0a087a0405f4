/*
 * Lazily creates one process-wide instance with double-checked locking, and from it one shared
 * executor on first request.
 */
package com.dorsarel.service;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorHolder {
    public static volatile ExecutorHolder instance;
    public ThreadPoolExecutor executor;

    public static ExecutorHolder getInstance() {
        if (instance == null) {
            synchronized (ExecutorHolder.class) {
                if (instance == null) {
                    instance = new ExecutorHolder();
                }
            }
        }
        return instance;
    }

    public synchronized ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            // Core size 0 with an unbounded queue means at most one thread: tasks run one at a
            // time in order, and the idle thread ends after 60 seconds.
            executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingDeque());
        }
        return executor;
    }
}
