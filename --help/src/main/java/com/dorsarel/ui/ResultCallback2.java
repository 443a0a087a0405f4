package com.dorsarel.ui;

/**
 * Single-method callback whose accept takes the value as Object.
 */
public interface ResultCallback2<T> {
    void accept(T value);
}
