package com.dorsarel.observable;

import java.util.Observable;
import java.util.Observer;

/**
 * 观察者基类，被观察对象发生变化时回调
 */
public abstract class TypedObserver<T> implements Observer {
    /**
     * Forwards java.util.Observer callbacks. T is not checked, so a value of another type fails only where it is used.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void update(Observable o, Object data) {
        onObservableChanged(o, (T) data);
    }

    /**
     * 当对象数据源发生变化时就会触发这个事件.
     *
     * @param observable Observable source
     * @param arg        data
     */
    public abstract void onObservableChanged(Observable observable, T arg);
}
