package com.quatator.library.framwork.net.callback;

/**
 * Both hooks are optional; RequestCallbacks accepts null here.
 */
public interface IRequest {
    void onRequestStart();

    void onRequestEnd();
}
