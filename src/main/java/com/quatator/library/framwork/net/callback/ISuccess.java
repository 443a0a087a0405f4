package com.quatator.library.framwork.net.callback;

/**
 * T is not used by onSuccess, which takes Object; JsonSuccess reads T reflectively.
 */
public interface ISuccess<T> {
    void onSuccess(Object response);
}
