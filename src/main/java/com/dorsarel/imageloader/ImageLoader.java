/*
 * Lazily creates one shared loader. It holds the application context, which requests use to build
 * cache paths, and a holder for the shared memory cache. Only the context passed on the first call
 * is used.
 */
package com.dorsarel.imageloader;

import android.content.Context;

public class ImageLoader {
    public static volatile ImageLoader instance;
    public Context appContext;
    public final ImageCacheHolder cacheHolder = new ImageCacheHolder();

    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(context);
                }
            }
        }
        return instance;
    }

    public ImageLoader(Context context) {
        this.appContext = context.getApplicationContext();
    }
}
