// Stand-in for the device SDK's task executor.
package com.calverex.smart.android.common.task;

import com.calverex.smart.asynclib.schedulers.ThreadEnv;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThingExecutor {
    private static final ThingExecutor INSTANCE = new ThingExecutor();
    private final ExecutorService single = Executors.newSingleThreadExecutor();

    public static ThingExecutor getInstance() {
        return INSTANCE;
    }

    public void excutorCallerRunsPolicy(Runnable runnable) {
        ThreadEnv.computation().execute(runnable);
    }

    public void executeSingleThread(Runnable runnable) {
        single.execute(runnable);
    }
}
