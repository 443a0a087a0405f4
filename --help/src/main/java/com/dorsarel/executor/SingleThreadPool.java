package com.dorsarel.executor;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SingleThreadPool extends ThreadPoolExecutor {

    public static SingleThreadPool getInstance() {
        if (instance == null) {
            synchronized (SingleThreadPool.class) {
                if (instance == null) {
                    instance = new SingleThreadPool();
                }
            }
        }
        return instance;
    }

    public static volatile SingleThreadPool instance;

    public SingleThreadPool() {
        // With core size 0, ThreadPoolExecutor still starts one worker when none exists. Tasks
        // therefore run one at a time in submission order, and the worker ends after 60 idle
        // seconds.
        super(0, 1, 60, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
    }
}
