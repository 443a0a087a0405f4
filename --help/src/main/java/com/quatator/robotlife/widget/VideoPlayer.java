package com.quatator.robotlife.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Prepares a guide video view (a SampleVideo) for one guide clip: the url and the cover shown before playing (the
 * bitmap, else the drawable coverRes when it is not -1); release() stops it when the screen goes
 * away.
 */
public class VideoPlayer {

    private StandardGSYVideoPlayer videoView;

    public void setup(String url, StandardGSYVideoPlayer videoView, Bitmap cover, int coverRes, Activity activity) {
        this.videoView = videoView;
        videoView.setUp(url, true, "");
        if (cover != null || coverRes != -1) {
            ImageView coverView = new ImageView(activity);
            coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (cover != null) {
                coverView.setImageBitmap(cover);
            } else {
                coverView.setImageResource(coverRes);
            }
            videoView.setThumbImageView(coverView);
        }
        videoView.getTitleTextView().setVisibility(View.GONE);
    }

    public void release() {
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
    }
}
