package com.quatator.robotlife.observable;

import android.util.Log;

import io.reactivex.rxjava3.core.Observer;

/**
 * Observer for the timers and background jobs: subclasses take the subscription and the values;
 * an error is logged and completion needs nothing.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    private static final String TAG = "BaseObserver";

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError", e);
    }

    @Override
    public void onComplete() {
    }
}
