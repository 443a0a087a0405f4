package com.quatator.robotlife.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class MediumButton extends AppCompatButton {


    public MediumButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the requested typeface and always applies the Poppins Medium asset, loading it again
     * on every call.
     */
    @Override
    public void setTypeface(Typeface tf) {
        Typeface customTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Poppins-Medium.ttf");
        super.setTypeface(customTypeface);
    }


}
