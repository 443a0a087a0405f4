/*
 * Reports to an UnbindListener when an object's page scope ends, using whatever lifecycle signal
 * fits the object's type. bind checks the type: a LifecycleHost gets a LifecycleBinding listener,
 * an Activity gets application-wide activity callbacks, a LifecycleOwner gets an
 * UnbindOnDestroyObserver on its Lifecycle, and a View is routed to its Activity context. Any
 * other object is only logged. Each kind keeps its own lazily created map keyed by the bound
 * object, so binding the same object again adds nothing. The Activity callback and
 * LifecycleBinding each remove their own map entry when their destroy event fires.
 */
package com.dorsarel.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.dorsarel.lib.base.life.UnbindOnDestroyObserver;
import com.dorsarel.util4.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 自动生命周期绑定
 */
public class LifecycleBinder {
    /**
     * Receives onUnbind from the activity callback here and from LifecycleBinding.onDestroy; it is
     * never null-checked, so a null monitor throws when an unbind fires.
     */
    public UnbindListener monitor;
    /**
     * Null until the first LifecycleHost is bound; LifecycleBinding.onDestroy removes the host's
     * entry.
     */
    public Map<LifecycleHost, LifecycleBinding> hostBindings;
    /**
     * Null until the first Activity or View is bound; an entry lives until that activity's
     * onActivityDestroyed.
     */
    public Map<Activity, Application.ActivityLifecycleCallbacks> activityCallbacks;
    /**
     * Null until the first LifecycleOwner is bound; bind consults it to avoid adding a second
     * observer to the same owner.
     */
    public Map<LifecycleOwner, LifecycleObserver> ownerObservers;

    /**
     * 解绑监听器
     */
    public interface UnbindListener {
        /**
         * 调用{@link LifecycleBinder#bind(Object)}的对象解除绑定
         */
        void onUnbind(Object object);
    }

    public LifecycleBinder(UnbindListener monitor) {
        this.monitor = monitor;
    }

    /**
     * 注册Activity生命周期回调，在Activity销毁时解除绑定
     */
    public final void registerActivityCallbacks(final Activity activity) {
        // The map is created lazily, so it stays null for binders that never see an activity.
        if (activityCallbacks == null) {
            activityCallbacks = new HashMap<>();
        }
        // Looking up first means an activity bound several times, directly or through several of
        // its views, gets one callback object.
        Application.ActivityLifecycleCallbacks callbacks = activityCallbacks.get(activity);
        //判断是否未绑定Activity的生命周期监听器
        if (callbacks == null) {
            callbacks = new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity destroyed) {
                    // The callbacks are registered on the Application and receive events for every
                    // activity in the app, so only the destruction of the captured activity,
                    // compared by identity, is acted on.
                    if (destroyed != activity) {
                        return;
                    }
                    // The monitor is told before the entry is removed, so the activity is still
                    // recorded while onUnbind runs.
                    monitor.onUnbind(activity);
                    // Unregistering stops the Application from calling this object for later
                    // activities, and removing the entry keeps the map from holding the destroyed
                    // activity.
                    if (activityCallbacks != null) {
                        Application.ActivityLifecycleCallbacks method = activityCallbacks.remove(activity);
                        if (method != null) {
                            activity.getApplication().unregisterActivityLifecycleCallbacks(method);
                        }
                    }
                }
            };

            // Registration and the map entry are added together, so the map lookup above reflects
            // exactly what is registered.
            activity.getApplication().registerActivityLifecycleCallbacks(callbacks);
            activityCallbacks.put(activity, callbacks);
        }
    }

    /**
     * The order of checks matters: an object that is both a LifecycleHost and an Activity is bound
     * only as a host, and an activity that is also a LifecycleOwner, as AndroidX activities are,
     * goes through Activity callbacks rather than a Lifecycle observer.
     */
    public void bind(Object object) {
        if (object instanceof LifecycleHost) {
            LifecycleHost host = (LifecycleHost) object;
            if (hostBindings == null) {
                hostBindings = new HashMap<>();
            }
            // A host that already has a binding is skipped, so repeated binds do not add duplicate
            // listeners to it.
            if (hostBindings.get(host) == null) {
                LifecycleBinding binding = new LifecycleBinding(this, host);
                host.addListener(binding);
                hostBindings.put(host, binding);
            }
        } else if (object instanceof Activity) {
            registerActivityCallbacks((Activity) object);
        } else if (object instanceof LifecycleOwner) {
            LifecycleOwner owner = (LifecycleOwner) object;
            if (ownerObservers == null) {
                ownerObservers = new HashMap<>();
            }
            // An existing observer means this owner is already bound; returning early keeps one
            // observer per owner.
            LifecycleObserver observer = ownerObservers.get(owner);
            if (observer != null) {
                return;
            }
            observer = new UnbindOnDestroyObserver(this, owner);
            owner.getLifecycle().addObserver(observer);
            ownerObservers.put(owner, observer);
        } else if (object instanceof View) {
            // Only a View whose context is itself an Activity is bound; a wrapper context around
            // an activity is not unwrapped, so such a view is silently ignored.
            Context context = ((View) object).getContext();
            if (context == null) {
                return;
            } else if (!(context instanceof Activity)) {
                return;
            } else {
                registerActivityCallbacks((Activity) context);
            }
        } else {
            // A null object fails every instanceof check and reaches this line, where getClass()
            // throws a NullPointerException.
            Logger.logInfo("当前类型 " + object.getClass() + " 还未处理自动生命周期管理，请在页面销毁时自己调用onDestroy(this)");
        }
    }
}
