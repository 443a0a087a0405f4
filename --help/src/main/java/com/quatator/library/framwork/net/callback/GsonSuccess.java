package com.quatator.library.framwork.net.callback;

/**
 * Adds nothing to ISuccess; RequestCallbacks passes such callbacks the raw body.
 */
public abstract class GsonSuccess<T> implements ISuccess<T> {
}
