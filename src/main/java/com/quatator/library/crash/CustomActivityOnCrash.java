/*
 * Catches uncaught exceptions for the whole process and turns them into an error screen. install
 * registers an ActivityTracker, which counts started activities, remembers the last one created
 * and, when tracking is on, logs lifecycle events. install also puts a CrashHandler in front of
 * the default handler. At a crash, the handler reads that shared static state and the config. It
 * then either opens the error activity, with the trace, config and log in its intent, or passes
 * the exception to the previous handler. The error activity reads those extras back through the
 * getters and ends the app with restartApplication or closeApplication.
 */
package com.quatator.library.crash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import com.quatator.library.utils.UIUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.Locale;

/**
 * Crash handler: an uncaught exception opens the configured error activity (DefaultErrorActivity
 * when none is set) with the stack trace, the config and the activity log, then ends the process.
 */
public final class CustomActivityOnCrash {

    public static final String EXTRA_CONFIG = "com.quatator.library.crash.EXTRA_CONFIG";
    public static final String EXTRA_STACK_TRACE = "com.quatator.library.crash.EXTRA_STACK_TRACE";
    public static final String EXTRA_ACTIVITY_LOG = "com.quatator.library.crash.EXTRA_ACTIVITY_LOG";
    public static final String SHARED_PREFERENCES_FILE = "custom_activity_on_crash";
    public static final String SHARED_PREFERENCES_FIELD_TIMESTAMP = "last_crash_timestamp";
    /**
     * stackTraceOf cuts longer traces to exactly this many characters, so the intent extra stays
     * bounded.
     */
    public static final int MAX_STACK_TRACE_SIZE = 131071;
    public static final int MAX_ACTIVITIES_IN_LOG = 50;

    public static Application application;
    public static CaocConfig config = new CaocConfig();
    /**
     * Holds the oldest entry first. ActivityTracker.log keeps at most MAX_ACTIVITIES_IN_LOG
     * entries here.
     */
    public static final Deque<String> activityLog = new ArrayDeque<>(MAX_ACTIVITIES_IN_LOG);
    /**
     * The reference is weak, so the handler never keeps a destroyed activity in memory.
     */
    public static WeakReference<Activity> lastActivityCreated = new WeakReference<>(null);
    /**
     * Counts started minus stopped activities of the tracked application. A value of 0 is read as
     * the app being in the background.
     */
    public static int startedActivities = 0;

    public static CaocConfig getConfig() {
        return config;
    }

    public static void setConfig(CaocConfig newConfig) {
        // The handlers read this field at crash time, so the new settings take effect even when
        // install is skipped below.
        config = newConfig;
        Context context = UIUtils.getAppContext();
        if (context != null) {
            install(context);
        }
    }

    /**
     * Installs the handler once per process; a later call with another application only moves the
     * activity tracking to it.
     */
    public static void install(Context context) {
        if (context == null) {
            return;
        }
        // The cast fails unless the application context is an Application.
        Application app = (Application) context.getApplicationContext();
        // A tracker is registered only for a new application. The count restarts at 0 because that
        // tracker has seen no starts yet.
        if (app != application) {
            application = app;
            startedActivities = 0;
            app.registerActivityLifecycleCallbacks(new ActivityTracker());
        }
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Wrapping only when the current default is not already a CrashHandler stops repeated
        // installs from chaining handlers into each other.
        if (!(previous instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(previous));
        }
    }

    public static class CrashHandler implements Thread.UncaughtExceptionHandler {
        public final Thread.UncaughtExceptionHandler previous;

        public CrashHandler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            // When the handler is disabled or was never installed, the crash goes straight to the
            // previous handler.
            if (!config.isEnabled() || application == null) {
                passOn(thread, throwable);
                return;
            }
            Class<? extends Activity> errorActivityClass = config.getErrorActivityClass() != null
                    ? config.getErrorActivityClass() : DefaultErrorActivity.class;
            // A crash inside the error screen, or one right after another, would loop forever.
            if (isStackTraceLikelyConflictive(throwable, errorActivityClass)
                    || hasCrashedInTheLastSeconds(application)) {
                passOn(thread, throwable);
                return;
            }
            // Saved with commit, which writes synchronously, because the process is killed moments
            // later and an asynchronous write could be lost. The next crash compares its time
            // against this value.
            setLastCrashTimestamp(application, System.currentTimeMillis());

            // If a visible activity exists, the error screen is always shown. In the background,
            // SHOW_CUSTOM shows it too and CRASH passes the exception on. SILENT starts nothing
            // but still finishes the last activity and kills the process.
            boolean inBackground = startedActivities == 0;
            if (!inBackground || config.getBackgroundMode() == CaocConfig.BACKGROUND_MODE_SHOW_CUSTOM) {
                Intent intent = new Intent(application, errorActivityClass);
                intent.putExtra(EXTRA_STACK_TRACE, stackTraceOf(throwable));
                intent.putExtra(EXTRA_CONFIG, config);
                if (config.isTrackActivities()) {
                    StringBuilder log = new StringBuilder();
                    for (String line : activityLog) {
                        log.append(line);
                    }
                    intent.putExtra(EXTRA_ACTIVITY_LOG, log.toString());
                }
                // NEW_TASK is required to start an activity from the application context.
                // CLEAR_TASK drops the crashed task beneath the error screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                application.startActivity(intent);
            } else if (config.getBackgroundMode() == CaocConfig.BACKGROUND_MODE_CRASH) {
                passOn(thread, throwable);
                return;
            }
            // The last recorded activity is finished before the process is killed. Activities of a
            // configured error class are never recorded here.
            Activity lastActivity = lastActivityCreated.get();
            if (lastActivity != null) {
                lastActivity.finish();
                lastActivityCreated.clear();
            }
            killCurrentProcess();
        }

        public void passOn(Thread thread, Throwable throwable) {
            // With no previous handler, the exception goes no further.
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }

    public static class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        public void log(Activity activity, String what) {
            if (!config.isTrackActivities()) {
                return;
            }
            // When the log is full, the oldest line is dropped first. The log therefore holds the
            // newest 50 events, each written as "date: ActivityName event" plus a newline.
            if (activityLog.size() >= MAX_ACTIVITIES_IN_LOG) {
                activityLog.poll();
            }
            activityLog.add(dateFormat.format(new Date()) + ": " + activity.getClass().getSimpleName() + " " + what + "\n");
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Activities of the configured error class are skipped, so a newly created error
            // screen does not replace the recorded last activity.
            if (activity.getClass() != config.getErrorActivityClass()) {
                lastActivityCreated = new WeakReference<>(activity);
            }
            log(activity, "created");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Start and stop events only change the count and are never logged. They are counted
            // even when tracking is off.
            startedActivities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            log(activity, "resumed");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            log(activity, "paused");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            log(activity, "destroyed");
        }
    }

    public static String stackTraceOf(Throwable throwable) {
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));
        String stackTrace = sw.toString();
        // Example: a 200000-character trace keeps its first 131047 characters plus the
        // 24-character disclaimer, 131071 in all.
        if (stackTrace.length() > MAX_STACK_TRACE_SIZE) {
            String disclaimer = " [stack trace too large]";
            stackTrace = stackTrace.substring(0, MAX_STACK_TRACE_SIZE - disclaimer.length()) + disclaimer;
        }
        return stackTrace;
    }

    public static boolean isStackTraceLikelyConflictive(Throwable throwable, Class<? extends Activity> errorActivityClass) {
        // Walks the cause chain too, so a crash wrapped in another exception is still detected.
        do {
            for (StackTraceElement element : throwable.getStackTrace()) {
                // Only a frame in the error activity's onCreate counts, since a crash there would
                // relaunch the same failing screen.
                if (element.getClassName().equals(errorActivityClass.getName())
                        && "onCreate".equals(element.getMethodName())) {
                    return true;
                }
            }
        } while ((throwable = throwable.getCause()) != null);
        return false;
    }

    public static long getLastCrashTimestamp(Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE)
                .getLong(SHARED_PREFERENCES_FIELD_TIMESTAMP, -1);
    }

    public static void setLastCrashTimestamp(Context context, long timestamp) {
        context.getSharedPreferences(SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE).edit()
                .putLong(SHARED_PREFERENCES_FIELD_TIMESTAMP, timestamp).commit();
    }

    public static boolean hasCrashedInTheLastSeconds(Context context) {
        long last = getLastCrashTimestamp(context);
        long now = System.currentTimeMillis();
        // With no stored timestamp the value is -1, far enough back to give false. Example: last
        // 10000, now 12000, limit 3000 gives 2000 < 3000, so true. A last value later than now, as
        // after the clock is set back, also gives false.
        return last <= now && now - last < config.getMinTimeBetweenCrashesMs();
    }

    public static CaocConfig getConfigFromIntent(Intent intent) {
        CaocConfig fromIntent = (CaocConfig) intent.getSerializableExtra(EXTRA_CONFIG);
        // Falls back to the static config when the intent carries none.
        return fromIntent != null ? fromIntent : config;
    }

    public static String getStackTraceFromIntent(Intent intent) {
        return intent.getStringExtra(EXTRA_STACK_TRACE);
    }

    public static String getActivityLogFromIntent(Intent intent) {
        return intent.getStringExtra(EXTRA_ACTIVITY_LOG);
    }

    public static String getAllErrorDetailsFromIntent(Context context, Intent intent) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        StringBuilder details = new StringBuilder();
        details.append("Build version: ").append(getVersionName(context)).append(" \n");
        details.append("Current date: ").append(dateFormat.format(new Date())).append(" \n");
        details.append("Device: ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append(" \n");
        details.append("OS version: Android ").append(Build.VERSION.RELEASE).append(" (SDK ")
                .append(Build.VERSION.SDK_INT).append(") \n \n");
        details.append("Stack trace:  \n");
        // A missing trace extra is appended as the text "null". The user actions section appears
        // only when the log extra exists, which needs tracking to be on at crash time.
        details.append(getStackTraceFromIntent(intent));
        String activityLog = getActivityLogFromIntent(intent);
        if (activityLog != null) {
            details.append("\nUser actions: \n");
            details.append(activityLog);
        }
        return details.toString();
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            // Any failure in the lookup gives "Unknown" instead of an exception.
            return "Unknown";
        }
    }

    /**
     * Opens the restart activity (the launcher when the config names none) in a new task and ends
     * this process.
     */
    public static void restartApplication(Activity activity, CaocConfig config) {
        Intent intent;
        if (config != null && config.getRestartActivityClass() != null) {
            intent = new Intent(activity, config.getRestartActivityClass());
        } else {
            intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        }
        // The launcher intent can be null for an app without a launcher activity. In that case the
        // app is just finished and killed.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
        killCurrentProcess();
    }

    public static void closeApplication(Activity activity, CaocConfig config) {
        // Ends the app without starting anything else.
        activity.finish();
        killCurrentProcess();
    }

    public static void killCurrentProcess() {
        // killProcess on its own pid ends this process, so callers cannot rely on any code after
        // this call running.
        Process.killProcess(Process.myPid());
    }
}
