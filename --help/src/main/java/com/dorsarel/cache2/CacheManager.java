package com.dorsarel.cache2;

import com.dorsarel.context.LifecycleBinder;

/**
 * Owns the LifecycleBinder. Its unbind cancels requests carrying that token in both queues.
 */
public class CacheManager {

    public volatile static CacheManager instance;

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    public LifecycleBinder cache;
    public LifecycleBinder.UnbindListener listener = new LifecycleBinder.UnbindListener() {

        @Override
        public void onUnbind(Object token) {
            // Reads the static fields directly, so an unbind never creates the queues. If no store
            // exists, nothing is cancelled.
            if (CacheStoreHolder.instance != null) {
                if (MapLoadQueue.instance != null) {
                    MapLoadQueue.getInstance().cancelFor(token);
                }
                if (DownloadQueue.instance != null) {
                    DownloadQueue.getInstance().cancelFor(token);
                }
            }
        }

    };

    public CacheManager() {
        this.cache = new LifecycleBinder(listener);
    }
}
