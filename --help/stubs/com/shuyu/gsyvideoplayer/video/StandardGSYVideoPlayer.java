// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: a video view with a title and a back button, playing one url through Android's VideoView.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class StandardGSYVideoPlayer extends FrameLayout {
    private static final int STATE_NORMAL = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 5;
    private static final int STATE_AUTO_COMPLETE = 6;
    private static final int STATE_ERROR = 7;

    private final VideoView videoView;
    private final TextView titleTextView;
    private final ImageView backButton;
    private View thumbView;
    private String url;
    private int state = STATE_NORMAL;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_media_previous);
        addView(backButton, new LayoutParams(size, size, Gravity.TOP | Gravity.START));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(0xFFFFFFFF);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size, Gravity.TOP | Gravity.START);
        titleParams.leftMargin = size;
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        addView(titleTextView, titleParams);
        videoView.setOnPreparedListener(mp -> {
            if (state == STATE_PREPARING) {
                state = STATE_PLAYING;
                if (thumbView != null) {
                    thumbView.setVisibility(GONE);
                }
            }
        });
        videoView.setOnCompletionListener(mp -> state = STATE_AUTO_COMPLETE);
        videoView.setOnErrorListener((mp, what, extra) -> {
            state = STATE_ERROR;
            return true;
        });
    }

    /** Sets the url to play and the title shown over the video. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleTextView.setText(title);
        return url != null;
    }

    /** The cover shown over the video until it plays. */
    public void setThumbImageView(View view) {
        if (thumbView != null) {
            removeView(thumbView);
        }
        thumbView = view;
        addView(view, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    /** 0 normal, 1 preparing, 2 playing, 5 paused, 6 completed, 7 error. */
    public int getCurrentState() {
        return state;
    }

    public void startPlayLogic() {
        if (url == null) {
            return;
        }
        GSYVideoManager.register(this);
        state = STATE_PREPARING;
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    public void onVideoPause() {
        if (state == STATE_PLAYING || state == STATE_PREPARING) {
            videoView.pause();
            state = STATE_PAUSE;
        }
    }

    public void onVideoResume() {
        if (state == STATE_PAUSE) {
            videoView.start();
            state = STATE_PLAYING;
        }
    }

    public void release() {
        videoView.stopPlayback();
        state = STATE_NORMAL;
        if (thumbView != null) {
            thumbView.setVisibility(VISIBLE);
        }
    }
}
