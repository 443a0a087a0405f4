/*
 * Shows a two-button confirm dialog whose texts, styles and listeners are public fields set before
 * it is shown. onCreate binds the views and copies the texts, and onStart calls applyStyle for
 * sizes, backgrounds and colours. show() then sets the cancel button's visibility from cancelText.
 * Back presses close the dialog only when allowBackPress is true; otherwise backPressLisenter is
 * told.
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

/**
 * 常用的双按钮确认取消对话框
 */
public class MiddleConfirmDialog extends AlertDialog implements View.OnClickListener {

    public String title;
    public String message;
    public String primaryText, cancelText, confirmText;
    public TextView primaryView;
    public SuperTextView confirmView;
    public TextView cancelView;
    public View dividerView, contentView;

    // 是否可以点击主布局外隐藏
    public boolean cancelable;

    public float confirmTextSize, cancelTextSize;
    public Drawable confirmBackground, cancelBackground;
    public int confirmTextColor, cancelTextColor;

    public ConfirmDialogPet.OnBackPressedLisenter backPressLisenter;

    public boolean dismissOnConfirm;
    public boolean allowBackPress;

    /**
     * Applied in applyStyle, but show() afterwards overrides the cancel button's visibility from
     * cancelText.
     */
    public int buttonVisibility;

    public DialogInterface.OnClickListener cancelListener;
    public DialogInterface.OnClickListener confirmListener;

    /**
     * Theme 0 makes AlertDialog use the context's default alert dialog theme.
     */
    protected MiddleConfirmDialog(Context context) {
        super(context, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.H0);
        initView();
    }

    private void initView() {
        // 根布局
        contentView = findViewById(R.id.k2);
        dividerView = findViewById(R.id.v8);

        // 文本
        primaryView = findViewById(R.id.Be);
        confirmView = findViewById(R.id.Ab);
        cancelView = findViewById(R.id.nb);

        // 监听
        contentView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // The texts are copied once here; changing the fields afterwards does not update the
        // views.
        primaryView.setText(primaryText);
        cancelView.setText(cancelText);
        confirmView.setText(confirmText);

        confirmView.setSolid(ColorUtils.resolveColorByAppType(getContext(), com.quatator.library.R.color.c, com.quatator.library.R.color.d, com.quatator.library.R.color.e));
    }

    public void applyStyle() {
        // Returns early until onCreate has bound the views, so calling it before the first show
        // has no effect.
        if (contentView == null) {
            return;
        }
        boolean ifMiddleShowMsg = !TextUtils.isEmpty(message);
        // Zero means "keep the layout's value", so a size of 0 or a colour of 0 (fully
        // transparent) cannot be applied.
        if (cancelTextSize != 0) {
            cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, cancelTextSize);
        }
        if (confirmTextSize != 0) {
            confirmView.setTextSize(TypedValue.COMPLEX_UNIT_SP, confirmTextSize);
        }
        if (confirmBackground != null) {
            confirmView.setBackgroundDrawable(confirmBackground);
        }
        if (cancelBackground != null) {
            cancelView.setBackgroundDrawable(cancelBackground);
        }

        if (confirmTextColor != 0) {
            confirmView.setTextColor(confirmTextColor);
        }
        if (cancelTextColor != 0) {
            cancelView.setTextColor(cancelTextColor);
        }



        cancelView.setVisibility(buttonVisibility);
    }

    /**
     * Keeps cancelable in step with the last setCancelable or setCanceledOnTouchOutside call.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        this.cancelable = cancel;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only stores the text; super.setTitle is not called, so the AlertDialog title stays
        // unset.
        this.title = title.toString();
    }

    @Override
    public void setTitle(int titleId) {
        this.title = getContext().getResources().getString(titleId);
    }

    @Override
    public void onStart() {
        super.onStart();
        applyStyle();
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), which triggers onCreate and onStart. As a result, a null or
        // empty cancelText hides the cancel button even when buttonVisibility is VISIBLE.
        updateCancelVisibility(TextUtils.isEmpty(cancelText));
    }

    public final void updateCancelVisibility(boolean gone) {
        if (gone) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm closes the dialog only when dismissOnConfirm is set, then reports which = 1.
        // Cancel always closes it first, then reports which = 0.
        if (v.getId() == R.id.Ab) {
            if (dismissOnConfirm) {
                cancel();
            }
            if (confirmListener != null) {
                confirmListener.onClick(this, 1);
            }
        } else if (v.getId() == R.id.nb) {
            cancel();
            if (cancelListener != null) {
                cancelListener.onClick(this, 0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With allowBackPress false, back never closes the dialog; it only notifies the listener,
        // if one is set.
        if (allowBackPress) {
            super.onBackPressed();
        } else {
            if (backPressLisenter != null) {
                backPressLisenter.onBackIntercepted();
            }
        }
    }
}
