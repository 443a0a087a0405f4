/*
 * Tracks the app's activities in two static lists. One is a synchronized list of weak references,
 * filled by attachActivity and emptied by detachActivity. The other is a separate foreground stack
 * of strong references, managed by attachForeActivity, detachForeActivity and getForeActivity. The
 * finish methods walk the weak list and call finish on each live activity. All of them except
 * finishLastActivity hand that work to ThingExecutor, which posts it to the computation scheduler,
 * so callers return before anything is finished. Entries whose activity has been collected are
 * skipped, never counted as matches.
 */
package com.calverex.smart.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@Deprecated
public class ActivityStackUtil {
    private static final String TAG = "ActivityStackUtil";

    /**
     * Weak references let tracked activities be garbage collected, so an entry can hold a null
     * referent until it is removed. Entries keep attach order, so the last index is the newest
     * activity.
     */
    private static List<WeakReference<Activity>> activityStack = Collections.synchronizedList(new ArrayList<WeakReference<Activity>>());

    /**
     * Used as a stack of strong references: push adds at the head and peek reads the head. It is
     * not synchronized, unlike activityStack.
     */
    private static LinkedList<Activity> foreActivityStack = new LinkedList<>();

    private void ActivityStackUtil(){

    }

    /**
     * Activity Create Add intoActivity  List
     */
    public static void attachActivity(Activity activity) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        // The duplicate check and the add share the list's own lock. Without it, two threads could
        // both miss the same activity and add it twice.
        synchronized (activityStack) {
            // Skip activities that are already tracked; references are compared by their referent.
            for (WeakReference<Activity> reference : activityStack) {
                if (reference != null && reference.get() == activity) {
                    return;
                }
            }
            activityStack.add(activityWeakReference);
        }
    }

    public static void attachForeActivity(Activity activity) {
        // indexOf compares with equals, so an activity already present is not pushed again, and
        // re-attaching it does not move it to the head.
        if (foreActivityStack.indexOf(activity) == -1) {
            foreActivityStack.push(activity);
        }
    }

    /**
     * Activity destory
     */
    public static void detachActivity(Activity activity) {
        // Matches are gathered first and removed afterwards. The list is not locked across the
        // scan, so a concurrent removal can shrink it and make get(i) throw. Such errors are
        // logged and the scan goes on.
        List<WeakReference<Activity>> removeList= new ArrayList<>();
        for (int i = activityStack.size()-1; i >= 0; i--) {
            try {
                WeakReference<Activity> activityWeakReference= activityStack.get(i);
                if(activityWeakReference!=null&&activityWeakReference.get()==activity){
                    removeList.add(activityWeakReference);
                }
            }catch (Exception e){
                L.e(TAG,"detachActivity error: "+e);
            }
        }
        try {
            if(!removeList.isEmpty()) {
                activityStack.removeAll(removeList);
            }
        }catch (Exception e){
            L.e(TAG,"detachActivity error: "+e);
        }
        removeList.clear();
    }

    public static void detachForeActivity(Activity activity) {
        // Removes the first equal element; an activity that is not present leaves the stack
        // unchanged.
        foreActivityStack.remove(activity);
    }

    /**
     * Exit app，finish All activity in act stack
     */
    public static void exitApplication() {
        finishActivity();
    }

    /**
     * Search ActivityFrom  List ，If Not exist return null
     *
     * @param className
     *            Activity fully qualified class name
     */
    public static Activity findActivityByName(String className) {
        // This quick check runs outside the lock, so the list may still change before the loop
        // below takes it.
        if (activityStack.isEmpty()) {
            return null;
        }
        synchronized (activityStack) {
            for (WeakReference<Activity> activityReference: activityStack) {
                if(activityReference!=null&&activityReference.get()!=null) {
                    // getName gives the fully qualified name, so a simple name never matches. The
                    // loop returns the oldest matching activity, since it walks in attach order.
                    if(TextUtils.equals(className, activityReference.get().getClass().getName())){
                        return activityReference.get();
                    }
                }
            }
        }
        return null;
    }

    /**
     * finish All activity in  List
     */
    @Deprecated
    public static void finishActivity() {
        ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                // Walks from the newest entry to the oldest, finishing each live activity.
                for (int i = activityStack.size()-1; i >= 0; i--) {
                    try {
                        WeakReference<Activity> activityWeakReference= activityStack.get(i);
                        Activity activityFromStack;
                        if(activityWeakReference!=null&&activityWeakReference.get()!=null){
                            activityFromStack=activityWeakReference.get();
                            activityFromStack.finish();
                        }
                    }catch (Exception e){
                        L.e(TAG,"finishActivity error: "+e);
                    }
                }
                // The clear after the loop drops every entry, including any attached while the
                // loop was running.
                activityStack.clear();
            }
        });
    }

    /**
     * finish All activity in  List, then kill the process
     */
    @Deprecated
    public static void finishActivityAndKillProcess() {
        ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                for (int i = activityStack.size()-1; i >= 0; i--) {
                    try {
                        WeakReference<Activity> activityWeakReference= activityStack.get(i);
                        Activity activityFromStack;
                        if(activityWeakReference!=null&&activityWeakReference.get()!=null){
                            activityFromStack=activityWeakReference.get();
                            activityFromStack.finish();
                        }
                    }catch (Exception e){
                        L.e(TAG,"finishActivity error: "+e);
                    }
                }
                activityStack.clear();
                try {
                    // The process is killed right after the finish calls are issued, and any
                    // Throwable from the kill is swallowed.
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * finish last count activity.
     *
     * @param count Must greater than 0
     */
    @Deprecated
    public static void finishLastActivity(int count) {
        if(activityStack==null){
            return;
        }
        List<WeakReference<Activity>> removeList= new ArrayList<>();
        // The counter starts at 1 and is compared before it is incremented, so the loop stops
        // after exactly count live activities. For example, count 2 with [A,B,C] finishes C, then
        // B, and stops. Collected entries are not counted and stay in the list. A count of 0 or
        // less never matches, so every live activity finishes.
        int finishedCounts = 1;
        for (int i = activityStack.size()-1; i >= 0; i--) {
            try {
                WeakReference<Activity> activityWeakReference= activityStack.get(i);
                Activity activityFromStack;
                if(activityWeakReference!=null&&activityWeakReference.get()!=null){
                    activityFromStack=activityWeakReference.get();
                    activityFromStack.finish();
                    removeList.add(activityWeakReference);
                    if (finishedCounts++ == count) {
                        break;
                    }
                }
            }catch (Throwable e){
                L.e(TAG,"finishLastActivity error: "+e);
            }
        }
        // Only the finished entries are removed, after the loop, so the indices used during the
        // scan stay valid.
        for (WeakReference<Activity> activityWeakReference: removeList) {
            activityStack.remove(activityWeakReference);
        }
        removeList.clear();
    }

    /**
     * finish All activity in  List except those whose local class name matches
     */
    @Deprecated
    public static void finishOtherActivity(final String  simpleName) {
        ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                // The head is taken off and a match is re-appended at the tail, once for each entry
                // present at the start, so every entry is checked. For [A,B,C] with "B": A finishes,
                // B moves to the tail giving [C,B], C finishes, and [B] remains.
                for (int n = activityStack.size(); n > 0; n--) {
                    try {
                        // If another thread empties the list first, remove(0) throws; the error is
                        // caught and logged. Collected entries are dropped here because they are
                        // not re-appended.
                        WeakReference<Activity> activityWeakReference= activityStack.remove(0);
                        Activity activityFromStack;
                        activityFromStack=activityWeakReference.get();
                        if(activityFromStack==null){
                            continue;
                        }
                        // getLocalClassName gives the class name without the package prefix, so
                        // simpleName must be given in that form.
                        if(TextUtils.equals(activityFromStack.getLocalClassName(),simpleName)){
                            activityStack.add(activityWeakReference);
                        }else{
                            activityFromStack.finish();
                        }
                    }catch (Throwable e){
                        L.e(TAG,"finishOtherActivity error: "+e);
                    }
                }
            }
        });
    }

    /**
     * finish All Other activity in  List
     */
    @Deprecated
    public static void finishOtherActivity() {
        ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                // The newest entry is kept and every older live activity is finished. Nothing is
                // removed from the list, so finished activities stay tracked until detachActivity
                // runs for them.
                if (activityStack.size() > 1) {
                    for (int i = activityStack.size() - 2; i >= 0; i--) {
                        try {
                            WeakReference<Activity> activityWeakReference = activityStack.get(i);
                            Activity activityFromStack;
                            if (activityWeakReference != null && activityWeakReference.get() != null) {
                                activityFromStack = activityWeakReference.get();
                                activityFromStack.finish();
                            }
                        } catch (Exception e) {
                            L.e(TAG, "finishOtherActivity error: " + e);
                        }
                    }
                }
            }
        });
    }
    public static Activity getForeActivity() {
        // Returns the head, which is the most recently pushed activity still present.
        return foreActivityStack.isEmpty() ? null : foreActivityStack.peek();
    }

    public final static class ThingExecutor{
        /**
         * The single instance is created eagerly when the class loads.
         */
        static ThingExecutor sInstance = new ThingExecutor();
        public static ThingExecutor getInstance(){
            return sInstance;
        }
        public void excutorCallerRunsPolicy(Runnable thread){
            // Every deferred finish passes through here, so that work runs on the computation
            // scheduler rather than on the calling thread.
            ThreadEnv.computation().execute(thread);
        }

        private ThingExecutor() {
        }
    }
}
