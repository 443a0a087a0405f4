/*
 * Tracks whether any activity of the app is started by counting Android activity lifecycle
 * callbacks, and tells registered ForegroundListener objects when that count leaves or returns to
 * zero. The inner LifecycleCallbacks object holds the counting logic and only receives events once
 * lifecycleCallbacks is registered with the Application through
 * registerActivityLifecycleCallbacks. It also keeps a list of created, not yet destroyed
 * activities, and it logs each callback through LifeLog. getInstance hands out one lazily built,
 * shared tracker.
 */
package com.dorsarel.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.log.LifeLog;
import com.dorsarel.context.LifecycleMonitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ForegroundTracker {
    public static volatile ForegroundTracker instance;
    /**
     * Activities in creation order; destruction removes only the most recent matching entry.
     */
    public LinkedList activities = new LinkedList();
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks();
    public List listeners = new ArrayList();
    public boolean paused;
    /**
     * Number of activities between onStart and onStop; 0 means the app is in the background.
     */
    public int startedCount = 0;

    public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks, LifecycleMonitor {
        @Override
        public void log(String info) {
            LifeLog.logMessage(this, info);
        }

        @Override
        public void logCaller(Object target) {
            LifeLog.logWithCaller(this, target);
        }

        @Override
        public void logEvent(Object target, String eventName) {
            LifeLog.logDetail(this, target, eventName);
        }

        @Override
        public void logCallerName() {
            LifeLog.logMethod(this);
        }

        @Override
        public boolean isEnabled() {
            return ForegroundTracker.this.paused;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            logCaller(activity);
            // An activity created before the callbacks were registered is never added here.
            ForegroundTracker.this.activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            logCaller(activity);
            // lastIndexOf gives -1 for an activity that was never recorded, and in that case
            // nothing is removed.
            int lastIndexOf = ForegroundTracker.this.activities.lastIndexOf(activity);
            if (lastIndexOf >= 0) {
                ForegroundTracker.this.activities.remove(lastIndexOf);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            logCaller(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            logCaller(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            logCaller(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            logCaller(activity);
            ForegroundTracker foregroundTracker = ForegroundTracker.this;
            foregroundTracker.startedCount++;
            // Only the 0 to 1 step notifies; when activity B starts before A stops, the count goes
            // 1, 2, 1 and listeners hear nothing.
            if (foregroundTracker.startedCount == 1) {
                ForegroundTracker.notifyListeners(ForegroundTracker.this, true);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            logCaller(activity);
            ForegroundTracker foregroundTracker = ForegroundTracker.this;
            foregroundTracker.startedCount--;
            // Only the step down to 0 reports false, once per transition, when no activity is
            // started any more.
            if (foregroundTracker.startedCount == 0) {
                ForegroundTracker.notifyListeners(ForegroundTracker.this, false);
            }
        }
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * tracker, and the lock ensures that only one instance is created.
     */
    public static ForegroundTracker getInstance() {
        if (instance == null) {
            synchronized (ForegroundTracker.class) {
                if (instance == null) {
                    instance = new ForegroundTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Called by the inner callbacks; it notifies listeners on the calling thread, in registration
     * order.
     */
    public static void notifyListeners( ForegroundTracker tracker, boolean foreground) {
        if (tracker.listeners.size() > 0) {
            Iterator it = tracker.listeners.iterator();
            while (it.hasNext()) {
                ((ForegroundListener) it.next()).onForegroundChanged(foreground);
            }
        }
    }

    public boolean isForeground() {
        // True while at least one activity is started.
        return this.startedCount > 0;
    }

    public void addListener(ForegroundListener foregroundListener) {
        // A repeated registration, judged by equals, is ignored, so each listener hears a change
        // only once.
        if (this.listeners.contains(foregroundListener)) {
            return;
        }
        this.listeners.add(foregroundListener);
    }
}
