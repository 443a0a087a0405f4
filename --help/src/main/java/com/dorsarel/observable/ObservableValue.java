package com.dorsarel.observable;

import com.dorsarel.util3.MainThread;

import java.util.Observable;

/**
 * 被观察者的对象
 */
public class ObservableValue<T> extends Observable {

    public volatile Object value;

    /**
     * Always notifies, even for an equal value, because setChanged runs first.
     */
    public void setValue(Object value) {
        storeValue(value);
        setChanged();
        super.notifyObservers(value);
    }

    /**
     * Updates the value without notifying observers.
     */
    public synchronized void storeValue(Object value) {
        this.value = value;
    }

    /**
     * Sets the value and notifies, like setValue.
     */
    public void update(Object value) {
        setValue(value);
    }

    /**
     * Sets the value and notifies on the main thread, so it may be called from any thread.
     */
    public void post(Object value) {
        MainThread.mainHandler.post(() -> setValue(value));
    }

    public synchronized Object getValue() {
        return this.value;
    }

    public synchronized void clearValue() {
        this.value = null;
    }

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }

}
