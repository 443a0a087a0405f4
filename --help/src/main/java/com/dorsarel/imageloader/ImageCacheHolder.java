package com.dorsarel.imageloader;

import com.dorsarel.cache.BitmapCache;

public class ImageCacheHolder {
     /**
      * Shares the same process-wide BitmapCache that ImageLoadQueue uses.
      */
     public BitmapCache bitmapCache = BitmapCache.getInstance();
}
