/*
 * Like IFailure, but it receives the failure text; RequestCallbacks passes the throwable's
 * message.
 */
package com.quatator.library.framwork.net.callback;

public interface IFailureNew {
    void onFailureMessage(String message);
}
