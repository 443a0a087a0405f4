package com.dorsarel.imageloader;

import android.widget.ImageView;

import com.dorsarel.lib.base.R;

/**
 * 用来判断ImageView的Tag是否被改变
 */
public class ImageTarget implements BitmapCallback {

    public ImageView imageView;
    public String url;
    public String cacheUrl;

    /**
     * TAG_NET maps to liviGlideTagNet; any other id maps to liviGlideTagCache.
     */
    public Object getTag(int tagId) {
        return imageView.getTag(tagId == ImageRequest.TAG_NET ? R.id.liviGlideTagNet : R.id.liviGlideTagCache);
    }

    public Object getUrl(int tagId) {
        return tagId == ImageRequest.TAG_NET ? url : cacheUrl;
    }

    public ImageTarget(ImageView imageView, String url, String cacheUrl) {
        this.imageView = imageView;
        this.url = url;
        this.cacheUrl = cacheUrl;
        // Tagging the view lets pending requests detect that it was later rebound to another url.
        imageView.setTag(R.id.liviGlideTagNet, url);
        imageView.setTag(R.id.liviGlideTagCache, cacheUrl);
    }
}
