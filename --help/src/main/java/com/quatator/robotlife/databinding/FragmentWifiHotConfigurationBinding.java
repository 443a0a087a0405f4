package com.quatator.robotlife.databinding;

import android.widget.ProgressBar;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.widget.HorizontalProgressBarWithNumber;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.SampleVideo;
import com.quatator.robotlife.widget.TitleView;

/**
 * Holds sixteen views of the hotspot setup screen. Each field is assigned once, and no variables
 * are declared.
 */
public abstract class FragmentWifiHotConfigurationBinding extends ViewDataBinding {

    public final MediumButton mediumButton;
    public final MediumButton mediumButton2;
    public final MediumButton mediumButton3;
    public final ImageView imageView;
    public final ImageView imageView2;
    public final ImageView imageView3;
    public final ImageView imageView4;
    public final SampleVideo sampleVideo;
    public final TitleView titleView;
    public final TextView textView;
    public final TextView textView2;
    public final MediumTextView mediumTextView;
    public final TextView textView3;
    public final TextView textView4;
    public final TextView textView5;
    public final HorizontalProgressBarWithNumber horizontalProgressBarWithNumber;

    public StandardGSYVideoPlayer videoView;

    public TextView firstButton;

    public TextView thirdButton;

    public View titleTextView;

    public TextView secondText;

    public TextView firstText;

    public ImageView firstImage;

    public TextView secondButton;

    public TextView thirdText;

    public TextView fourthText;

    public ProgressBar progressBar;

    public ImageView thirdImage;

    public ImageView fourthImage;

    public ImageView noVideoImage;

    /**
     * The argument order must match the casts in the subclass. Three MediumButtons, four
     * ImageViews and five TextViews share types, so a misordered call compiles but swaps views
     * silently.
     */
    public FragmentWifiHotConfigurationBinding(Object obj, View view, int i, MediumButton mediumButton, MediumButton mediumButton2, MediumButton mediumButton3, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, SampleVideo sampleVideo, TitleView titleView, TextView textView, TextView textView2, MediumTextView mediumTextView, TextView textView3, TextView textView4, TextView textView5, HorizontalProgressBarWithNumber horizontalProgressBarWithNumber) {
        super(obj, view, i);
        this.mediumButton = mediumButton;
        this.mediumButton2 = mediumButton2;
        this.mediumButton3 = mediumButton3;
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.sampleVideo = sampleVideo;
        this.titleView = titleView;
        this.textView = textView;
        this.textView2 = textView2;
        this.mediumTextView = mediumTextView;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.horizontalProgressBarWithNumber = horizontalProgressBarWithNumber;
    }
}
