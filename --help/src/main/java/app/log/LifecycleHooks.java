package app.log;

import com.dorsarel.context.LifecycleListener;

/** 生命周期钩子 — LifecycleListener 的空默认实现 */
public abstract class LifecycleHooks {

    /**
     * Both hooks are intentionally empty defaults; nothing runs on resume or pause.
     */
    public static void onResume(LifecycleListener lifecycleListener) {
    }

    public static void onPause(LifecycleListener lifecycleListener) {
    }
}
