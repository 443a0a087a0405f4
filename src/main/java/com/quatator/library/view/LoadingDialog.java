/*
 * Full-screen translucent dialog that shows a spinning image sized from the screen width. onCreate
 * inflates and sizes the layout, onStart starts an endless one-second rotation and onStop cancels
 * it, so the animation runs only while the dialog is on screen. Back presses go to an optional
 * listener and dismiss the dialog only if that has been switched on.
 */
package com.quatator.library.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.quatator.library.R;

import java.lang.reflect.Field;

public class LoadingDialog extends Dialog {

    public ImageView loadingImage;
    public DialogInterface.OnClickListener backListener;
    public boolean dismissOnBackPressed;
    public RotateAnimation rotateAnimation;


    public LoadingDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    /**
     * Must run after setContentView, because both views are looked up in the inflated layout, and
     * it fills loadingImage, which startRotation needs. Sizes are fractions of the screen width:
     * on a 1080-pixel-wide screen the container becomes 270 by 270 and the image 135 by 135, with
     * integer division dropping any remainder.
     */
    public final void initSize() {
        View container = findViewById(R.id.loading_container);
        loadingImage = findViewById(R.id.iv_loading);
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        int dialogWidth = metric.widthPixels / 4;
        int imageWidth = metric.widthPixels / 8;
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogWidth;
        container.setLayoutParams(layoutParams);

        layoutParams = loadingImage.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageWidth;
        loadingImage.setLayoutParams(layoutParams);
    }

    public void setDismissOnBackPressed(boolean dismissOnBackPressed) {
        this.dismissOnBackPressed = dismissOnBackPressed;
    }

    public void setBackListener(DialogInterface.OnClickListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Builds the animation on first use and reuses it afterwards; reset rewinds a run that
     * stopRotation cancelled, so each start begins again from 0 degrees. The 0.5 relative-to-self
     * pivots turn the image about its own centre. loadingImage must already be set by initSize, or
     * this throws a NullPointerException.
     */
    public final void startRotation() {
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
        } else {
            rotateAnimation.reset();
        }
        loadingImage.startAnimation(rotateAnimation);
    }

    public final void stopRotation() {
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    /**
     * The listener receives BUTTON_POSITIVE as its which argument. onCreate makes the dialog
     * non-cancelable, so the closing super call does not cancel it. A back press therefore closes
     * the dialog only when dismissOnBackPressed is set.
     */
    @Override
    public void onBackPressed() {
        if (backListener != null) {
            backListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        }
        if (dismissOnBackPressed) {
            dismiss();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        initSize();
        setCancelable(false);

        int version = Build.VERSION.SDK_INT;
        Window window = getWindow();
        if (window != null) {
            // These flags let the window draw behind a transparent status bar, so the translucent
            // background fills the whole screen.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);

            // Remove the semi-transparent status bar overlay on API 24+
            if (version >= Build.VERSION_CODES.N) {
                // Reflection into a hidden framework class. Any failure, such as a missing class
                // or field on a given device, is swallowed and the default status bar overlay
                // stays.
                try {
                    @SuppressLint("PrivateApi")
                    Class clazz = Class.forName("com.android.internal.policy.DecorView");
                    final Field field = clazz.getDeclaredField("mSemiTransparentStatusBarColor");
                    field.setAccessible(true);
                    field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        startRotation();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopRotation();
    }
}
