package com.quatator.robotlife.databinding;

import android.widget.FrameLayout;

import android.widget.ProgressBar;

import android.widget.RadioButton;

import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.ui.device.bind_process.DeviceBindProcessViewModel;
import com.quatator.robotlife.widget.HorizontalProgressBarWithNumber;
import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.MediumRadioButton;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.SampleVideo;
import com.quatator.robotlife.widget.TitleView;

/**
 * Holds eleven views of the power-on step, plus a DeviceBindProcessViewModel. The subclass reads
 * that model when the radio button is clicked.
 */
public abstract class FragmentOpenPowerBinding extends ViewDataBinding {
    public final ConstraintLayout constraintLayout;
    public final MediumButton mediumButton;
    public final MediumButton mediumButton2;
    public final ImageView imageView;
    public final LinearLayout linearLayout;
    public final LinearLayout linearLayout2;
    public final SampleVideo sampleVideo;
    public final TitleView titleView;
    public final MediumTextView mediumTextView;
    public final MediumRadioButton mediumRadioButton;
    public final HorizontalProgressBarWithNumber horizontalProgressBarWithNumber;

    /**
     * Written only through setViewModel. It may be null, and a click then does nothing.
     */
    public DeviceBindProcessViewModel viewModel;

    public StandardGSYVideoPlayer videoView;

    public TextView firstButton;

    public RadioButton radioButton;

    public ProgressBar progressBar;

    public TextView secondButton;

    public TextView progressTextView;

    public FrameLayout secondLayout;

    public LinearLayout firstLayout;

    /**
     * The argument order must match the casts in the subclass. The two MediumButtons and the two
     * LinearLayouts share types, so a swap compiles but binds the wrong view.
     */
    public FragmentOpenPowerBinding(Object obj, View view, int i, ConstraintLayout constraintLayout, MediumButton mediumButton, MediumButton mediumButton2, ImageView imageView, LinearLayout linearLayout, LinearLayout linearLayout2, SampleVideo sampleVideo, TitleView titleView, MediumTextView mediumTextView, MediumRadioButton mediumRadioButton, HorizontalProgressBarWithNumber horizontalProgressBarWithNumber) {
        super(obj, view, i);
        this.constraintLayout = constraintLayout;
        this.mediumButton = mediumButton;
        this.mediumButton2 = mediumButton2;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.linearLayout2 = linearLayout2;
        this.sampleVideo = sampleVideo;
        this.titleView = titleView;
        this.mediumTextView = mediumTextView;
        this.mediumRadioButton = mediumRadioButton;
        this.horizontalProgressBarWithNumber = horizontalProgressBarWithNumber;
    }

    /**
     * Implementations store the model and mark the binding dirty so a pass is scheduled.
     */
    public abstract void setViewModel(DeviceBindProcessViewModel viewModel);
}
