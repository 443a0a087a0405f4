package com.quatator.robotlife.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MediumTextView extends AppCompatTextView {

    public MediumTextView(Context context) {
        super(context);
        applyMediumFont(context);
    }

    public MediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyMediumFont(context);
    }


    /**
     * Runs in both constructors. A later setTypeface call replaces this font; the asset is loaded
     * once per view.
     */
    private void applyMediumFont(Context context) {
        Typeface mediumFont = Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Medium.ttf");
        this.setTypeface(mediumFont);
    }
}
