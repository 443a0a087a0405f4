/*
 * Loads images from URLs into ImageViews through Glide, always using the context from
 * UIUtils.getCurrentContext rather than the view's own. Each loader builds a request and may apply
 * RequestOptions from createPlaceholderOptions or createSizedOptions. It then delivers the result
 * to an anonymous SimpleTarget, which sets the scale type and the drawable by hand. Before setting
 * it, each target checks whether the delivered bitmap is already recycled and only logs a debug
 * line if so; the drawable is set either way.
 */
package com.quatator.library.utils;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideUtils {

    // 检查图片是否被回收的辅助方法
    public static boolean isDrawableRecycled(Drawable drawable) {
        // Delegates to isBitmapRecycled, so only a BitmapDrawable can report true.
        return isBitmapRecycled(drawable);
    }

    public static void loadImage(String url, ImageView imageView, int size) {
        // A SimpleTarget is used instead of into(imageView), so Glide does not touch the view's
        // scale type; the callback applies CENTER_CROP itself. The one size value is passed as
        // both ints to createSizedOptions.
        Glide.with(UIUtils.getCurrentContext()).load(url).apply(createSizedOptions(size, size)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (isDrawableRecycled(resource)) {
                    LogUploadUtils.logDebug("bitmap Recycle--------Glide--------33333");
                }
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageDrawable(resource);
            }
        });
    }

    public static void loadImageWithScale(String url, ImageView imageView, ImageView.ScaleType scale, int size) {
        Glide.with(UIUtils.getCurrentContext()).load(url).apply(createSizedOptions(size, size)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (isDrawableRecycled(resource)) {
                    LogUploadUtils.logDebug("bitmap Recycle--------Glide--------55555");
                }
                // The caller's scale type replaces the view's current one each time a load
                // completes.
                imageView.setScaleType(scale);
                imageView.setImageDrawable(resource);
            }
        });
    }

    public static void loadImage(String url, ImageView imageView, boolean isDefault) {
        loadImageWithPlaceholder(url, imageView, isDefault);
    }

    public static void loadImageWithPlaceholder(String todayPictureUrl, ImageView imageView, boolean isDefault) {
        // When isDefault is true the request gets the app-type placeholder and error image;
        // otherwise it is a bare load with no options.
        if (isDefault) {
            Glide.with(UIUtils.getCurrentContext()).load(todayPictureUrl).apply(createPlaceholderOptions()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (isDrawableRecycled(resource)) {
                        LogUploadUtils.logDebug("bitmap Recycle--------Glide--------11111");
                    }
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageDrawable(resource);
                }
            });
        } else {
            Glide.with(UIUtils.getCurrentContext()).load(todayPictureUrl).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (isDrawableRecycled(resource)) {
                        LogUploadUtils.logDebug("bitmap Recycle--------Glide--------22222");
                    }
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageDrawable(resource);
                }
            });
        }
    }

    public static RequestOptions createPlaceholderOptions() {
        // One drawable, picked by StyleUtils.chooseForAppTypeAlt from three mipmaps, serves as
        // both placeholder and error image. dontAnimate shows the result without a cross-fade, and
        // HIGH priority puts this request ahead of normal ones.
        return new RequestOptions().centerCrop().placeholder(StyleUtils.chooseForAppTypeAlt(com.quatator.library.R.mipmap.placeholder_first, com.quatator.library.R.mipmap.placeholder_second, com.quatator.library.R.mipmap.placeholder_third)).error(StyleUtils.chooseForAppTypeAlt(com.quatator.library.R.mipmap.placeholder_first, com.quatator.library.R.mipmap.placeholder_second, com.quatator.library.R.mipmap.placeholder_third)).dontAnimate().priority(Priority.HIGH);
    }

    public static RequestOptions createSizedOptions(int width, int height) {
        // width goes to placeholder and height to error, and Glide reads both as drawable resource
        // ids. The loaders that pass one size twice therefore use that value for both images.
        return new RequestOptions().centerCrop().placeholder(width).error(height).dontAnimate().priority(Priority.HIGH);
    }

    // 检查 BitmapDrawable 是否已被回收
    public static boolean isBitmapRecycled(Drawable drawable) {
        // Any drawable that is not a BitmapDrawable, such as a colour drawable, yields false.
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().isRecycled();
    }

}
