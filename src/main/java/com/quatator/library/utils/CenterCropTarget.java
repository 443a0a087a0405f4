/*
 * Glide target that shows a loaded drawable in a given ImageView, switching the view to
 * center-crop scaling first.
 */
package com.quatator.library.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class CenterCropTarget extends SimpleTarget<Drawable> {
    /**
     * Must be assigned before Glide delivers the resource, because it is dereferenced without a
     * null check.
     */
    public ImageView imageView;

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        // A recycled drawable is only logged; it is still applied to the view.
        if (GlideUtils.isDrawableRecycled(resource)) {
            LogUploadUtils.logDebug("bitmap Recycle--------Glide--------44444");
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageDrawable(resource);
    }
}
