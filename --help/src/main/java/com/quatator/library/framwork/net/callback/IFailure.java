package com.quatator.library.framwork.net.callback;

/**
 * Called on transport failure, before the call is cancelled.
 */
public interface IFailure {
    void onFailure();
}
