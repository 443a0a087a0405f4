package com.quatator.robotlife.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class MediumRadioButton extends AppCompatRadioButton {

    public MediumRadioButton(Context context) {
        super(context);
    }

    public MediumRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Like MediumButton, always applies the Poppins Medium asset in place of the requested typeface.
     */
    @Override
    public void setTypeface(Typeface tf) {
        Typeface customTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Poppins-Medium.ttf");
        super.setTypeface(customTypeface);
    }
}
