package com.zenlanex.smart.gzlminiapp.open.callback;

/**
 * Callback type that delivers a result of type T; it declares no methods.
 */
public interface IMiniAppResultCallback<T> {
}
