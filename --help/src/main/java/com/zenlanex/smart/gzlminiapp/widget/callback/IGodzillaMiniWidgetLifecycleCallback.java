package com.zenlanex.smart.gzlminiapp.widget.callback;

/**
 * Declares no methods, so an implementation has nothing to provide.
 */
public interface IGodzillaMiniWidgetLifecycleCallback {
}
