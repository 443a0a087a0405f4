package com.quatator.robotlife.databinding;

import android.widget.TextView;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.quatator.robotlife.widget.MediumButton;
import com.quatator.robotlife.widget.MediumTextView;
import com.quatator.robotlife.widget.TitleView;

/**
 * Views of the device welcome layout, filled once by the subclass.
 */
public abstract class ActivityDeviceWelcomeBinding extends ViewDataBinding {
    public final MediumButton b1;
    public final Button b2;
    public final ImageView img;
    public final TitleView tv;
    public final MediumTextView txt;

    public TextView messageText;

    public TextView startButton;

    public TextView skipButton;

    /**
     * The parameters are fully qualified but match the imported types. Their order must match the
     * subclass's arguments.
     */
    public ActivityDeviceWelcomeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.quatator.robotlife.widget.MediumButton b1, android.widget.Button b2, android.widget.ImageView img, com.quatator.robotlife.widget.TitleView tv, com.quatator.robotlife.widget.MediumTextView txt) {
        super(_bindingComponent, _root, _localFieldCount);
        this.b1 = b1;
        this.b2 = b2;
        this.img = img;
        this.tv = tv;
        this.txt = txt;
    }

}
