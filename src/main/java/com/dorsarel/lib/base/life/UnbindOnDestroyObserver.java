/*
 * When the observed owner reaches ON_DESTROY, tells the binder's monitor that the bound owner is
 * unbinding. It then takes that owner's entry out of the binder's ownerObservers map and detaches
 * the stored observer from the owner's lifecycle. Other lifecycle events are ignored.
 */
package com.dorsarel.lib.base.life;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.dorsarel.context.LifecycleBinder;

import java.util.Map;

public class UnbindOnDestroyObserver implements LifecycleEventObserver {
    public final LifecycleBinder binder;
    public final LifecycleOwner boundOwner;

    public UnbindOnDestroyObserver(LifecycleBinder binder, LifecycleOwner owner) {
        this.binder = binder;
        this.boundOwner = owner;
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // The monitor receives the owner given at construction, while the map lookup below
            // uses the owner passed to this event.
            this.binder.monitor.onUnbind(this.boundOwner);
            Map map = this.binder.ownerObservers;
            if (map != null) {
                // The map is raw, so the removed value is cast; removing it means a repeated
                // ON_DESTROY finds nothing and skips removeObserver.
                LifecycleObserver observer = (LifecycleObserver) map.remove(owner);
                if (observer != null) {
                    owner.getLifecycle().removeObserver(observer);
                }
            }
        }
    }
}
