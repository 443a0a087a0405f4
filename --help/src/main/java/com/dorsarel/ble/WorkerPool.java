package com.dorsarel.ble;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WorkerPool extends ThreadPoolExecutor {

    // Volatile: guarantees happens-before for double-checked lock
    public static volatile WorkerPool instance;

    public static WorkerPool getInstance() {
        if (instance == null) {
            synchronized (WorkerPool.class) {
                if (instance == null) {
                    instance = new WorkerPool();
                }
            }
        }
        return instance;
    }

    public WorkerPool() {
        super(
            0,  // corePoolSize: no idle threads, create on demand
            1,  // maxPoolSize: at most one thread
            60L, TimeUnit.SECONDS,  // keepAliveTime to release idle thread
            new LinkedBlockingDeque<>()  // unlimited queue for queuing tasks
        );
    }
}
