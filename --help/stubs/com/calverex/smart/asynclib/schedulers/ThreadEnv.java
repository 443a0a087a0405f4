// Stand-in for the device SDK's thread pools.
package com.calverex.smart.asynclib.schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadEnv {
    private static final ExecutorService COMPUTATION = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));

    private ThreadEnv() {
    }

    public static Executor computation() {
        return COMPUTATION;
    }
}
