/*
 * Keeps decoded bitmaps in memory under string keys and evicts the least recently used entries
 * once their total byte size passes one eighth of the heap limit. One shared instance serves all
 * callers.
 */
package com.dorsarel.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

/**
 * 基于lrumemcache， 缓存bitmap
 **/
public class BitmapCache {

    public static volatile BitmapCache instance;
    public LruCache<String, Bitmap> cache;

    public static BitmapCache getInstance() {
        if (instance == null) {
            synchronized (BitmapCache.class) {
                if (instance == null) {
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized together with putBitmap so that reads and writes on the shared cache do not
     * interleave.
     */
    public synchronized Bitmap getBitmap(String key) {
        return cache.get(key);
    }

    public synchronized void putBitmap(String key, Bitmap bitmap) {
        // Empty or null keys and null bitmaps are dropped silently, so a later get for them
        // returns null.
        if (!TextUtils.isEmpty(key) && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public BitmapCache() {
        // The budget is in bytes, as is sizeOf, which counts each bitmap's allocated bytes. For
        // example, a 256 MB heap limit gives 32 MB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxMemory) {
            @Override
            public int sizeOf(String key, Bitmap value) {
                return value.getAllocationByteCount();
            }
        };
    }
}
