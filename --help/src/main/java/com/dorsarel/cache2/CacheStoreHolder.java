package com.dorsarel.cache2;

import android.content.Context;

/**
 * Process-wide holder of the single CacheStore.
 */
public class CacheStoreHolder {
    public static CacheStoreHolder instance;
    public final CacheStore store = new CacheStore();

    public static CacheStoreHolder getInstance(Context ctx) {
        if (instance == null) {
            synchronized (CacheStoreHolder.class) {
                if (instance == null) {
                    instance = new CacheStoreHolder(ctx);
                }
            }
        }
        return instance;
    }

    public CacheStoreHolder(Context ctx) {
        // The result is discarded, and ctx is not kept.
        ctx.getApplicationContext();
    }


}
