package com.dorsarel.json;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Reuses map bitmaps: obtain hands out a released bitmap large enough for the request (reshaped to
 * it), or a new one. A few bitmaps are kept; the rest are recycled.
 */
public class BitmapPool {
    public static final int MAX_POOLED = 4;
    public static volatile BitmapPool instance;

    public final List<Bitmap> pool = new ArrayList<>();

    public static BitmapPool getInstance() {
        if (instance == null) {
            synchronized (BitmapPool.class) {
                if (instance == null) {
                    instance = new BitmapPool();
                }
            }
        }
        return instance;
    }

    public synchronized Bitmap obtain(int width, int height, Bitmap.Config config) {
        for (int i = 0; i < pool.size(); i++) {
            Bitmap bitmap = pool.get(i);
            if (bitmap.isRecycled()) {
                pool.remove(i--);
                continue;
            }
            if (bitmap.getConfig() == config && bitmap.getAllocationByteCount() >= width * height * 4) {
                pool.remove(i);
                try {
                    bitmap.reconfigure(width, height, config);
                    bitmap.eraseColor(0);
                    return bitmap;
                } catch (IllegalArgumentException e) {
                    bitmap.recycle();
                    i--;
                }
            }
        }
        return Bitmap.createBitmap(width, height, config);
    }

    public synchronized void release(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || pool.contains(bitmap)) {
            return;
        }
        if (bitmap.isMutable() && pool.size() < MAX_POOLED) {
            pool.add(bitmap);
        } else {
            bitmap.recycle();
        }
    }

    public void recycle(Bitmap bitmap) {
        release(bitmap);
    }
}
