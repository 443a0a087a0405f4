package com.quatator.robotlife.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.quatator.robotlife.widget.RockerView;
import com.quatator.robotlife.widget.TitleView;

/**
 * Holds the views of the device video play layout as final fields, filled once by the subclass
 * constructor.
 */
public abstract class ActivityDeviceVideoPlayBinding extends ViewDataBinding {
    public final ConstraintLayout mButtons;
    public final RelativeLayout mControlRocker;
    /**
     * These are stored under other names than their parameters: tb3, tb2 and tb go to mButton3,
     * mButton2 and mButton. back, videoMin and the rest gain an m prefix.
     */
    public final ImageView mButton3;
    public final ImageView mButton2;
    public final ImageView mButton;
    public final ImageView mBack;
    public final ImageView mVideoMin;
    public final ImageView mVideoMax;
    public final ImageView mScreenshot;
    public final ImageView mRecord;
    public final ImageView mMute;
    public final ImageView mLoudly;
    public final ImageView mHd;
    public final ImageView mFullscreen;
    public final LinearLayout ll3;
    public final LinearLayout mControl;
    public final LinearLayout ll1;
    /**
     * scrollRockerView and rockerView share a type, so only argument position keeps them apart.
     */
    public final RockerView scrollRockerView;
    public final RockerView rockerView;
    public final HorizontalScrollView horizontalScrollView;
    public final ScrollView scrollView;
    public final TitleView titleView;
    public final TextView title;
    public final TextView text1;
    public final TextView text2;
    public final TextView text3;
    public final TextView devName;
    public final TextView bitrate;
    public final TextView t3;
    public final TextView t2;
    public final TextView infoText;
    public final ProgressBar progressBar;
    public final ThingCameraView cameraView;

    public RockerView rightRocker;

    public ScrollView presetScroll;

    public RockerView leftRocker;

    public ScrollView detailScroll;

    public TextView resolutionText;

    public TextView dateText;

    public TextView elapsedText;

    public TextView bitrateText;

    public TextView statusText;

    public TextView errorText;

    public TextView timeText;

    public ImageView snapshotImage;

    public ImageView backImage;

    public TextView nameText;

    public TextView speedText;

    public LinearLayout overlayLayout;

    public LinearLayout loadingBar;

    public ImageView switchImage;

    public ImageView qualityImage;

    public ImageView muteImage;

    public ImageView recordImage;

    public ImageView playImage;

    public ImageView zoomOutImage;

    public ImageView speakImage;

    public ImageView stopImage;

    public LinearLayout sideLayout;

    /**
     * The subclass passes its 33 views in exactly this order. With twelve ImageViews in a row and
     * nine TextViews in a row, a reorder still compiles but attaches views to the wrong fields.
     */
    public ActivityDeviceVideoPlayBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout buttons, RelativeLayout controlRocker, ImageView tb3, ImageView tb2, ImageView tb, ImageView back, ImageView videoMin, ImageView videoMax, ImageView screenshot, ImageView record, ImageView mute, ImageView loudly, ImageView hd, ImageView fullscreen, LinearLayout ll3, LinearLayout control
        , LinearLayout ll1
        , RockerView scrollRockerView
        , RockerView rockerView
        , HorizontalScrollView horizontalScrollView
        , ScrollView scrollView
        , TitleView titleView
        , TextView title
        , TextView text1
        , TextView text2
        , TextView text3
        , TextView devName
        , TextView bitrate
        , TextView t3
        , TextView t2
        , TextView infoText
        , ProgressBar progressBar
        , ThingCameraView cameraView) {
        // _localFieldCount sizes the base class's table of observed fields. The subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount
        );
        this.mButtons = buttons;
        this.mControlRocker = controlRocker;
        this.mButton3 = tb3;
        this.mButton2 = tb2;
        this.mButton = tb;
        this.mBack = back;
        this.mVideoMin = videoMin;
        this.mVideoMax = videoMax;
        this.mScreenshot = screenshot;
        this.mRecord = record;
        this.mMute = mute;
        this.mLoudly = loudly;
        this.mHd = hd;
        this.mFullscreen = fullscreen;
        this.ll3 = ll3;
        this.mControl = control;
        this.ll1 = ll1;
        this.scrollRockerView = scrollRockerView;
        this.rockerView = rockerView;
        this.horizontalScrollView = horizontalScrollView;
        this.scrollView = scrollView;
        this.titleView = titleView;
        this.title = title;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.devName = devName;
        this.bitrate = bitrate;
        this.t3 = t3;
        this.t2 = t2;
        this.infoText = infoText;
        this.progressBar = progressBar;
        this.cameraView = cameraView;
    }

}
