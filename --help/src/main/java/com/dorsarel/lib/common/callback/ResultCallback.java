package com.dorsarel.lib.common.callback;

/**
 * Callers in these screens treat a null result as failure, whatever the errorCode.
 */
public interface ResultCallback<T> {
    void onResult(int errorCode, String message, T result);
}
