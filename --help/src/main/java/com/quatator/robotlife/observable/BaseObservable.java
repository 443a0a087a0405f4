package com.quatator.robotlife.observable;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

/**
 * The override below is empty, so subclasses supply any subscription behaviour.
 */
public abstract class BaseObservable<T> extends Observable<T> {
    @Override
    protected void subscribeActual(Observer<? super T> observer) {
    }
}
