/*
 * Base FragmentActivity that hands most launcher, view and logging calls to static helpers,
 * passing itself as the first argument, while keeping its own lifecycle state. onCreate writes the
 * chosen locale into the resources before super.onCreate, then inflates getLayoutId() and runs
 * initViews() only when that id is non-zero. The started and resumed flags and an optional
 * LifecycleDispatcher follow the start, stop, resume, pause and destroy callbacks. A list of
 * ActivityCallback objects is consulted on finish() and on back presses. The dispatcher and the
 * list are both created lazily, so the lifecycle hooks skip them until some caller has requested
 * them.
 */
package com.dorsarel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dorsarel.context.LifecycleDispatcher;
import com.dorsarel.context.LifecycleHost;
import com.dorsarel.context.LifecycleListener;
import com.dorsarel.locale.AppContext;
import com.dorsarel.screen.DisplayHelper;
import com.dorsarel.util.ViewHelper;

import app.activity.IntentHelper;
import app.activity.NoopHandler;
import app.log.LifeLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseActivity2
        extends FragmentActivity
        implements ActivityLauncher, ContentViewHost, ViewHelper, LifecycleHost {

    /**
     * Activity 生命周期相关
     */
    public LifecycleDispatcher lifecycleHelper;
    /**
     * Raw list of ActivityCallback entries. It stays null until getCallbacks() is first called,
     * and finish() and onBackPressed() treat null as having no callbacks. Entries are visited in
     * insertion order.
     */
    public List callbacks;  // List<ActivityCallback>
    /**
     * True from onStart() until onStop(). It is set before the super call in onStart and cleared
     * before the super call in onStop.
     */
    public boolean started;
    /**
     * True between onResume() and onPause(), using the same set-before-super pattern as started.
     */
    public boolean resumed;




    /**
     * Like the other launcher methods below, this passes the activity and the arguments to a
     * static IntentHelper method and returns whatever boolean that helper reports.
     */
    @Override
    public boolean handleActivityResult(int requestCode, Intent data) {
        return IntentHelper.startActivityForResultSafely(this, requestCode, data);
    }

    @Override
    public void initViews() {
        NoopHandler.release(BaseActivity2.this);
    }

    @Override
    public boolean isEnabled() {
        return LifeLog.isLogEnabled(this);
    }

    @Override
    public Intent createIntent(Context context, Class activityClass, Bundle extras) {
        return IntentHelper.buildIntent(this, context, activityClass, extras);
    }

    /**
     * The value returned here decides in onCreate whether a content view is set. A value of 0
     * skips both setContentView and initViews().
     */
    @Override
    public int getLayoutId() {
        return NoopHandler.getState(this);
    }

    @Override
    public boolean navigateIntent(Intent intent) {
        return IntentHelper.startActivitySafely(this, intent);
    }

    @Override
    public boolean navigateWithRequestCode(int requestCode, Class activityClass, Bundle extras) {
        return IntentHelper.startActivityForResultWithExtras(this, requestCode, activityClass, extras);
    }

    @Override
    public void setViewSelectedFlag(boolean selected, View view) {
        ViewHelper.setViewVisibleFlag(this, selected, view);
    }

    @Override
    public boolean navigateForResult(int requestCode, Class activityClass) {
        return IntentHelper.startActivityForResultClass(this, requestCode, activityClass);
    }

    @Override
    public void setViewVisibleState(boolean selected, View view) {
        ViewHelper.setSelectedIfChanged(this, selected, view);
    }

    @Override
    public void setClickListeners(View.OnClickListener listener, View... views) {
        ViewHelper.bindClickListenerToViews(this, listener, views);
    }

    @Override
    public boolean canNavigateTo(Class activityClass) {
        return IntentHelper.startActivityClass(this, activityClass);
    }

    @Override
    public boolean navigateTo(Class activityClass, Bundle extras) {
        return IntentHelper.startActivityWithExtras(this, activityClass, extras);
    }

    @Override
    public void setViewsVisibleState(boolean selected, View... views) {
        ViewHelper.setViewsVisible(this, selected, views);
    }

    @Override
    public void setViewSelected(View view, boolean condition) {
        ViewHelper.setViewVisibleIfTrue(this, view, condition);
    }

    /**
     * Goes through getLifecycleHelper(), so calling it creates the dispatcher if none exists yet.
     */
    @Override
    public Handler getMainHandler() {
        return getLifecycleHelper().getMainHandler();
    }

    @Override
    public void setViewVisibility(View view, int visibility) {
        ViewHelper.setVisibilityIfChanged(this, view, visibility);
    }

    @Override
    public void setViewsSelected(boolean state, View... views) {
        ViewHelper.setViewsSelectedFlag(this, state, views);
    }

    @Override
    public void bindClickListenerByIds(View.OnClickListener listener, ContentViewHost host, Object... ids) {
        ViewHelper.bindClickListeners(this, listener, host, ids);
    }

    /**
     * Also creates the dispatcher on demand, but reads its handler field directly instead of
     * calling getMainHandler().
     */
    @Override
    public Handler getHandler() {
        return getLifecycleHelper().handler;
    }

    @Override
    public Context getContext() {
        return IntentHelper.asContext(this);
    }

    @Override
    public void log(String message) {
        LifeLog.logMessage(this, message);
    }

    @Override
    public void setEnabledIfTextValid(boolean enabled, View defaultState, TextView... views) {
        ViewHelper.enableIfTextsValid(this, enabled, defaultState, views);
    }

    @Override
    public void logEvent(Object target, String eventName) {
        LifeLog.logDetail(this, target, eventName);
    }

    @Override
    public void onDestroy() {
        logCallerName();

        super.onDestroy();

        // The dispatcher is told after super.onDestroy(), and only if it already exists. The null
        // check avoids creating a dispatcher just to tear it down.
        if (lifecycleHelper != null) {
            lifecycleHelper.onDestroy();
        }
    }

    @Override
    public void logCallerName() {
        LifeLog.logMethod(this);
    }

    /**
     * Adding a listener forces the dispatcher into existence. Once it exists, onStart, onStop and
     * onDestroy forward to it.
     */
    @Override
    public void addListener(LifecycleListener listener) {
        getLifecycleHelper().addListener(listener);
    }

    @Override
    public void logCaller(Object target) {
        LifeLog.logWithCaller(this, target);
    }


    /**
     * The first caller creates the dispatcher, and every later call returns that same instance.
     */
    public final LifecycleDispatcher getLifecycleHelper() {
        if (lifecycleHelper == null) {
            lifecycleHelper = new LifecycleDispatcher();
        }
        return lifecycleHelper;
    }

    /**
     * Returns the live list, creating it on the first call. Callers add or remove ActivityCallback
     * objects on the returned list directly.
     */
    public final List getCallbacks() {
        if (callbacks == null) {
            callbacks = new ArrayList<ActivityCallback>();
        }
        return callbacks;
    }


    @Override
    public void onStart() {
        logCallerName();
        started = true;
        super.onStart();
        // Forwarded after super.onStart(), and only when the dispatcher has already been created.
        if (lifecycleHelper != null) {
            lifecycleHelper.onStart();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        log("onConfigurationChanged:" + config.orientation);
        super.onConfigurationChanged(config);
        // Runs after super has applied the new configuration. It clears the static DisplayHelper
        // instance, as onCreate also does after super.onCreate().
        DisplayHelper.instance = null;
    }

    @Override
    public void onCreate(Bundle saved) {
        // The locale is written into the resources before super.onCreate(), so views inflated
        // afterwards use it. When AppContext.locale is null, the system locale is used instead.
        Configuration config = getResources().getConfiguration();
        if (AppContext.locale == null) {
            config.setLocale(Resources.getSystem().getConfiguration().locale);
        } else {
            config.setLocale(AppContext.locale);
        }
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        logCallerName();
        super.onCreate(saved);

        DisplayHelper.instance = null;

        // For example, a layout id of 0 leaves the content view unset and skips initViews(), so a
        // subclass can set up its view on its own.
        int layout = getLayoutId();
        if (layout != 0) {
            setContentView(layout);
            initViews();
        }
    }

    @Override
    public void onRestart() {
        logCallerName();
        super.onRestart();
    }

    @Override
    public void onResume() {
        logCallerName();
        resumed = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        logCallerName();
        resumed = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        logCallerName();
        started = false;
        super.onStop();

        // Forwarded after super.onStop(), mirroring onStart; a dispatcher that was never created
        // is skipped.
        if (lifecycleHelper != null) {
            lifecycleHelper.onStop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] results) {
        super.onRequestPermissionsResult(requestCode, permission, results);
    }

    @Override
    public void finish() {
        if (callbacks != null) {
            // Iterating over a copy lets a callback add or remove list entries inside onFinish()
            // without breaking the loop. The list is then cleared, so a second finish() call finds
            // it empty before reaching super.finish().
            for (Iterator it = new ArrayList(callbacks).iterator(); it.hasNext(); ) {
                ActivityCallback callback = (ActivityCallback) it.next();

                callback.onFinish();
            }
            callbacks.clear();
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Callbacks are asked in insertion order over a copy of the list. The first one that
        // returns true consumes the press, and the remaining callbacks and super.onBackPressed()
        // are skipped. Example: if the first of two callbacks returns false and the second returns
        // true, both are asked and the default back handling never runs.
        if (callbacks != null && callbacks.size() > 0) {
            for (Iterator it = new ArrayList(callbacks).iterator(); it.hasNext(); ) {
                ActivityCallback callback = (ActivityCallback) it.next();

                if (callback.consumeBackPress()) return;
            }
        }
        super.onBackPressed();
    }
}
