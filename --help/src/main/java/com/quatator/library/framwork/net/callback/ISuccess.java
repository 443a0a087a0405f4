package com.quatator.library.framwork.net.callback;

/**
 * JsonSuccess reads T reflectively and passes the parsed T; other callbacks get the raw body.
 */
public interface ISuccess<T> {
    void onSuccess(T response);
}
