package com.dorsarel.dialog3;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.dorsarel.screen.DisplayHelper;

public class BottomDialog extends BaseDialog {

    /**
     * Pins the window to the bottom edge and widens it to the full screen width in pixels.
     */
    public final void setBottomLayout(Context context) {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getAttributes().width = DisplayHelper.getInstance(context).metrics.widthPixels;
    }

    public BottomDialog(@NonNull Context context, int themeResId, int layoutId) {
        super(context, themeResId, layoutId);
        // Runs after the base constructor has already set the content view.
        setBottomLayout(context);
    }
}
