/*
 * Describes one image load: the source URL or local file, the decode size and config, display
 * options, and the callback whose ImageView receives the result. getCachePath and getKey compute
 * and memoize the file path and memory key used by the queues. isTagValid and isSameTarget compare
 * against tags stored on the ImageView to detect stale or duplicate requests, and deliverBitmap
 * sets the image. The callback is cast to ImageTarget throughout.
 */
package com.dorsarel.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.dorsarel.util4.Logger;
import com.dorsarel.util2.MiscUtil;

public class ImageRequest {

    public String localPath;
    public Drawable placeholder;

    public int width;
    public int height;
    public String resolvedPath;
    public String cacheKey;

    public boolean cacheEnabled = true;
    public String url;
    public Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
    public boolean fadeIn = true;
    public ImageLoader loader;
    public Object target;
    public BitmapCallback callback;

    /**
     * These select which tag pair is compared: TAG_NET the download URL, TAG_CACHE the cache URL.
     */
    public static final int TAG_NET = 1;
    public static final int TAG_CACHE = 2;

    public String getKey() {
        // The key is memoized on the first call, so width, height and the path must be set before
        // any queue calls it. Example: path /c/a.jpg with width 100 and height 0 gives
        // /c/a.jpg&w=100&h=0; with both zero the key is the bare path.
        if (cacheKey == null) {
            cacheKey = getCachePath();
            //加上size作为key，以区分不同尺寸的图片
            int finalWidth = width;
            int finalHeight = height;
            if (finalWidth > 0 || finalHeight > 0) {
                cacheKey += "&w=" + finalWidth + "&h=" + finalHeight;
            }
        }
        return cacheKey;
    }


    public void deliverBitmap(Bitmap bitmap, boolean fast) {
        BitmapCallback bitmapCallback = callback;
        if (bitmapCallback == null) {
            Logger.logInfo("bitmapCallback == null 任务执行完之前，页面就被销毁了");
            return;
        }
        // Either fast or a disabled fadeIn skips the 300 ms alpha animation.
        boolean noAnim = fast || !fadeIn;

        ImageTarget target = (ImageTarget) bitmapCallback;
        // The bitmap is shown only if the view's cache tag still equals this target's cache URL.
        // Otherwise the view was rebound and the result is dropped.
        if (bitmap != null && target.getUrl(TAG_CACHE).equals(target.getTag(TAG_CACHE))) {
            target.imageView.setImageBitmap(bitmap);
            if (!noAnim) {
                final View finalTarget = target.imageView;
                Animation animation = new AlphaAnimation(0, 1);
                animation.setDuration(300);
                finalTarget.startAnimation(animation);
            }

        }
    }

    public boolean isTagValid(int tagId) {
        BitmapCallback bitmapCallback = callback;
        // Returns false once removeTasks has cleared the callback, which makes the queues drop or
        // cancel the request.
        if (bitmapCallback == null) {
            return false;
        }
        ImageTarget target = (ImageTarget) bitmapCallback;
        Object urlObt = tagId == TAG_NET ? target.url : target.cacheUrl;
        Object tag = ((ImageTarget) callback).getTag(tagId);
        // A null URL or a null tag counts as valid; only two non-null values that differ mark the
        // request stale.
        return urlObt == null || tag == null || urlObt.equals(tag);
    }


    //region content
    public boolean isSameTarget(ImageRequest other) {
        BitmapCallback callback1 = callback;
        BitmapCallback callback2 = other.callback;
        ImageTarget target1 = (ImageTarget) callback1;
        Object tag1 = target1.getUrl(TAG_CACHE);
        ImageTarget target2 = (ImageTarget) callback2;
        Object tag2 = target2.getUrl(TAG_CACHE);

        // A matching cache URL alone is not enough; both requests must point at the very same
        // non-null ImageView.
        if (tag1.equals(tag2)) {
            return target1.imageView != null && target1.imageView == target2.imageView;
        }
        return false;
    }

    public String getCachePath() {
        // localPath wins over the URL-derived path. The result is memoized, so later changes to
        // localPath or url are not seen.
        if (resolvedPath == null) {
            if (localPath != null) {
                resolvedPath = localPath;
            } else {
                resolvedPath = MiscUtil.getBitmapCachePath(loader.appContext, url);
            }
        }
        return resolvedPath;
    }

    //endregion

    public ImageRequest(ImageLoader loader, Object target) {
        this.loader = loader;
        this.target = target;
    }

}
