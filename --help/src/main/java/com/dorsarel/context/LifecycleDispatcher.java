package com.dorsarel.context;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fans host lifecycle events out to its listeners. Nothing is kept until a listener is added, and
 * the handler is created only on demand.
 */
public class LifecycleDispatcher implements LifecycleHost, LifecycleListener {
    public Handler handler;
    public List<LifecycleListener> listeners;

    @Override
    public void addListener(LifecycleListener listener) {
        // The list is created on the first add, so every event method returns early until then.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public void onStart() {
        if (listeners == null) {
            return;
        }
        // A listener that adds another listener from inside this loop would change the list during
        // iteration.
        for (LifecycleListener listener : listeners) {
            listener.onStart();
        }
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onStop() {
        if (listeners == null) {
            return;
        }
        for (LifecycleListener listener : listeners) {
            listener.onStop();
        }
    }

    @Override
    public Handler getMainHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    @Override
    public boolean isFinishing() {
        return true;
    }

    @Override
    public void onDestroy() {
        if (listeners == null) {
            return;
        }
        // Each listener gets onDestroy and is then removed, so the list is empty afterwards and a
        // second onDestroy notifies nobody.
        for (Iterator<LifecycleListener> itor = listeners.iterator(); itor.hasNext(); ) {
            LifecycleListener listener = itor.next();
            listener.onDestroy();
            itor.remove();
        }
        // Queued work is dropped and the handler cleared, so a later getMainHandler call builds a
        // new one.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }
}
