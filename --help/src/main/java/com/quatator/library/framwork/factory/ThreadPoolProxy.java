package com.quatator.library.framwork.factory;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Lazily built ThreadPoolExecutor that is rebuilt after a shutdown; keepAliveTime is in
 * milliseconds.
 */
public class ThreadPoolProxy {
    public ThreadPoolExecutor executor;
    public int corePoolSize;
    public int maxPoolSize;
    public long keepAliveTime;

    public ThreadPoolProxy(int corePoolSize, int maxPoolSize,
                           long keepAliveTime) {
        super();
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.keepAliveTime = keepAliveTime;
    }

    public void execute(Runnable r) {
        ensureExecutor();
        executor.execute(r);
    }
    public final void ensureExecutor() {
        // Double-checked; the lock is the class, so it is shared by every ThreadPoolProxy
        // instance.
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            synchronized (ThreadPoolProxy.class) {
                if (executor == null || executor.isShutdown() || executor.isTerminated()) {
                    TimeUnit unit = TimeUnit.MILLISECONDS;// 时间类型;
                    // The queue is unbounded, so the pool never grows past corePoolSize and
                    // maxPoolSize has no effect.
                    BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();// 线程队列;
                    ThreadFactory threadFactory = Executors.defaultThreadFactory();// 线程创建工厂
                    // Rejected tasks, such as those submitted while the pool is shutting down, are
                    // dropped with no exception.
                    RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardPolicy(); // 拒绝策略：直接丢弃任务
                    executor = new ThreadPoolExecutor(corePoolSize,
                            maxPoolSize, keepAliveTime, unit,
                            workQueue, threadFactory,
                            handler);
                }
            }
        }
    }

    public void remove(Runnable r) {
        // Builds an executor if none exists, even though there is then nothing to remove.
        ensureExecutor();
        executor.remove(r);
    }

    public void cancel(Runnable r) {
        remove(r);
    }
}
