package com.dorsarel.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

import java.lang.ref.SoftReference;

public class DrawableCache {
    //两个缓存模式对应两个缓存变量
    public SoftReference<SparseArray<SparseArray<Drawable>>> intTintCache;
    /**
     * Soft references let the whole map be dropped under memory pressure; it is rebuilt lazily on
     * the next lookup.
     */
    public SoftReference<SparseArray<SparseArray<Drawable>>> colorTintCache;

    public volatile static DrawableCache instance;

    public static DrawableCache getInstance() {
        if (instance == null) {
            synchronized (DrawableCache.class) {
                if (instance == null) {
                    instance = new DrawableCache();
                }
            }
        }
        return instance;
    }

    /**
     * Looks up by drawable id, then by tint color, and builds a tinted wrapper when no entry is
     * found.
     */
    public Drawable getTintedDrawable(Context context, int resId, int tintColorInt) {
        SparseArray<SparseArray<Drawable>> cacheLv1 = intTintCache != null ? intTintCache.get() : null;
        if (cacheLv1 == null) {
            cacheLv1 = new SparseArray<>();
            intTintCache = new SoftReference<>(cacheLv1);
        }

        SparseArray<Drawable> cacheLv2 = cacheLv1.get(resId);
        if (cacheLv2 == null) {
            cacheLv2 = new SparseArray<>();
            cacheLv1.put(resId, cacheLv2);
        }

        Drawable res = cacheLv2.get(tintColorInt);
        if (res == null) {
            Drawable drawable = context.getResources().getDrawable(resId);
            if (drawable != null) {
                // mutate() keeps this tint from spreading to other drawables loaded from the same
                // resource.
                res = DrawableCompat.wrap(drawable.mutate());
                DrawableCompat.setTint(res, tintColorInt);
            }
        }
        return res;
    }

    /**
     * Applies the tint list to the view directly, without going through either map.
     */
    public void setTintedImage(Context context, ImageView imageView, int resId, int colorStateListResId) {
        imageView.setImageResource(resId);
        imageView.setImageTintList(context.getResources().getColorStateList(colorStateListResId));
    }

    /**
     * Same lookup as getTintedDrawable, keyed by the color-state-list resource id.
     */
    public Drawable getTintedDrawableByStateList(Context context, int resId, int colorStateListResId) {
        SparseArray<SparseArray<Drawable>> cacheLv1 = colorTintCache != null ? colorTintCache.get() : null;
        if (cacheLv1 == null) {
            cacheLv1 = new SparseArray<>();
            colorTintCache = new SoftReference<>(cacheLv1);
        }

        SparseArray<Drawable> cacheLv2 = cacheLv1.get(resId);
        if (cacheLv2 == null) {
            cacheLv2 = new SparseArray<>();
            cacheLv1.put(resId, cacheLv2);
        }

        Drawable res = cacheLv2.get(colorStateListResId);
        if (res == null) {
            Drawable drawable = context.getResources().getDrawable(resId);
            if (drawable != null) {
                res = DrawableCompat.wrap(drawable.mutate());
                DrawableCompat.setTintList(res, context.getResources().getColorStateList(colorStateListResId));
            }
        }
        return res;
    }
}
