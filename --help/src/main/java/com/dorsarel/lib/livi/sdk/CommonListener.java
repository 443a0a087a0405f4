package com.dorsarel.lib.livi.sdk;

import android.content.Context;

/**
 * 公共的Listener
 */
public interface CommonListener<T> {
    /**
     * Receives an event whose concrete type the implementation has to check, together with the
     * context to act in.
     */
    void onEvent(Context context, Object event);
}
