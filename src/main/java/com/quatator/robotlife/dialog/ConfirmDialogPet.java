/*
 * Shows a two-button confirmation dialog whose title, button texts and listeners come from the
 * constructor. onCreate inflates the layout and binds those texts and the positive button fill in
 * initView. onStart then applies the optional size, colour, background and visibility fields
 * through applyStyle, so these fields must be set before showing, or applyStyle called again
 * afterwards. Clicks cancel the dialog as dismissOnPositive allows before calling the listeners,
 * and back presses either close it or go to backPressedListener, depending on dismissOnBack.
 */
package com.quatator.robotlife.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.coorchice.library.SuperTextView;
import com.quatator.robotlife.R;
import com.quatator.robotlife.uitils.ColorUtils;

public class ConfirmDialogPet extends AlertDialog implements View.OnClickListener {
    public String title;
    public String negativeText;
    public String positiveText;
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnClickListener positiveListener;
    public String message;

    /**
     * Style overrides read by applyStyle: a size or colour of 0, or a null drawable, leaves the
     * layout's own value, so a colour of exactly 0 cannot be applied this way.
     */
    public int negativeVisibility = View.VISIBLE;
    public boolean cancelable = true;
    public Drawable positiveBackground = null;
    public int positiveTextColor = 0;
    public Drawable negativeBackground = null;
    public int negativeTextColor = 0;
    public OnBackPressedLisenter backPressedListener;

    public View rootView;
    public TextView titleView;
    public TextView negativeView;
    public SuperTextView positiveView;
    public String dialogTitle;
    public float negativeTextSize;
    public float positiveTextSize;
    /**
     * When false, the positive click leaves the dialog open; when dismissOnBack is false, back
     * presses go to backPressedListener instead of closing.
     */
    public boolean dismissOnPositive = true;
    public boolean dismissOnBack = true;

    public ConfirmDialogPet(Context context, String title, String negative, String positive,
                            DialogInterface.OnClickListener negativeListener,
                            DialogInterface.OnClickListener positiveListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.title = title;
        this.negativeText = negative;
        this.positiveText = positive;
        this.negativeListener = negativeListener;
        this.positiveListener = positiveListener;
    }

    /**
     * rootView also gets this click listener, but its id matches neither branch of onClick, so
     * taps on it do nothing.
     */
    private void initView() {
        rootView = findViewById(R.id.k2);
        titleView = findViewById(R.id.Be);
        positiveView = findViewById(R.id.Ab);
        negativeView = findViewById(R.id.nb);
        rootView.setOnClickListener(this);
        positiveView.setOnClickListener(this);
        negativeView.setOnClickListener(this);
        titleView.setText(title);
        negativeView.setText(negativeText);
        positiveView.setText(positiveText);
        positiveView.setSolid(ColorUtils.resolveColorByAppType(getContext(),
                com.quatator.library.R.color.c, com.quatator.library.R.color.d, com.quatator.library.R.color.e));
    }


    /**
     * Has no effect before onCreate, while rootView is still null.
     */
    public void applyStyle() {
        if (rootView != null) {
            TextUtils.isEmpty(message);
            if (negativeTextSize != 0) {
                negativeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, negativeTextSize);
            }
            if (positiveTextSize != 0) {
                positiveView.setTextSize(TypedValue.COMPLEX_UNIT_SP, positiveTextSize);
            }
            if (positiveBackground != null) {
                positiveView.setBackgroundDrawable(positiveBackground);
            }
            if (negativeBackground != null) {
                negativeView.setBackgroundDrawable(negativeBackground);
            }
            if (positiveTextColor != 0) {
                positiveView.setTextColor(positiveTextColor);
            }
            if (negativeTextColor != 0) {
                negativeView.setTextColor(negativeTextColor);
            }

            negativeView.setVisibility(negativeVisibility);
        }
    }

    @Override
    public void onBackPressed() {
        if (dismissOnBack) {
            super.onBackPressed();

        } else {
            if (backPressedListener != null) {
                backPressedListener.onBackIntercepted();
            }
        }
    }

    /**
     * Positive click: cancels only if dismissOnPositive is set, then calls positiveListener with
     * which 1. Negative click: always cancels, then calls negativeListener with 0.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.Ab) {
            if (dismissOnPositive) {
                cancel();
            }
            if (positiveListener != null) {
                positiveListener.onClick(this, 1);
            }
        } else if (id == R.id.nb) {
            this.cancel();
            if (negativeListener != null) {
                negativeListener.onClick(this, 0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.C0);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        applyStyle();
    }

    /**
     * This and setCanceledOnTouchOutside both write the same cancelable field, so it holds
     * whichever was called last.
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        cancelable = cancel;
    }

    /**
     * Stores the text in dialogTitle without passing it to the base class; titleView keeps the
     * title given to the constructor.
     */
    @Override
    public void setTitle(CharSequence title) {
        dialogTitle = title.toString();
    }

    @Override
    public void setTitle(int titleId) {
        dialogTitle = getContext().getResources().getString(titleId);
    }

    /**
     * Called on back presses while dismissOnBack is false.
     */
    public interface OnBackPressedLisenter {
        void onBackIntercepted();
    }
}
