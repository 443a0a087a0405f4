package com.dorsarel.executor;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CachedThreadPool extends ThreadPoolExecutor {

    public static CachedThreadPool getInstance() {
        if (instance == null) {
            synchronized (CachedThreadPool.class) {
                if (instance == null) {
                    instance = new CachedThreadPool();
                }
            }
        }
        return instance;
    }

    public static volatile CachedThreadPool instance;

    /**
     * No core threads, an unbounded maximum and a hand-off queue: each task runs at once on an
     * idle or new thread. Idle threads end after 60 seconds.
     */
    public CachedThreadPool() {
        super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    }
}
