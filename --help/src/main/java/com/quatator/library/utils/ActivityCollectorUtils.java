package com.quatator.library.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live BaseActivity instances, so that all of them can be finished at once (e.g. on logout).
 */
public class ActivityCollectorUtils {

    public static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
