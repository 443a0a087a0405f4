/*
 * A confirm dialog with a title, a message and two text buttons. Its public fields and setters
 * only store values until updateContent copies them onto the views of dialog_confirm. The views
 * exist only after onCreate inflates the layout and initView binds them. updateContent runs from
 * show() and again from onStart(), so values set before showing appear on first display, while
 * values changed later need another updateContent call. Button taps go through onClick, which
 * cancels the dialog and reports to buttonClickListener; back presses go through onBackPressed,
 * which can send them to backPressedLisenter instead.
 */
package com.quatator.library.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quatator.library.R;
import com.quatator.library.utils.UIUtils;

public class ConfirmDialog extends AlertDialog implements View.OnClickListener {

    public String title;
    public String message;
    public TextView titleView;
    public TextView messageView;
    public TextView positiveButton;
    public TextView negativeButton;
    public String negativeText;
    public String positiveText;
    /**
     * Defaults to 0, which equals View.VISIBLE, so the title shows unless this is set otherwise.
     */
    public int titleVisibility;
    public int negativeVisibility = View.VISIBLE;

    /**
     * For the gravities, text sizes and colours below, 0 means keep what the layout gives, so a
     * colour whose int value is 0 can't be applied this way.
     */
    public int messageGravity;

    public float messageTextSize;
    public float titleTextSize;
    public float negativeTextSize;
    public float positiveTextSize;
    public int messageTextColor;
    public int titleTextColor;
    public int titleGravity;
    public boolean cancelable = true;

    public Drawable positiveBackground = null;
    public int positiveTextColor = 0;

    public Drawable negativeBackground = null;
    public int negativeTextColor = 0;

    /**
     * When false, the positive button leaves the dialog open and only reports to the listener; the
     * negative button always closes it.
     */
    public boolean dismissOnPositive = true;


    public View container;

    public void setButtonClickListener(DialogInterface.OnClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public DialogInterface.OnClickListener buttonClickListener;

    /**
     * When false, back no longer cancels the dialog: it calls backPressedLisenter if one is set,
     * or else does nothing.
     */
    public boolean defaultBackPress = true;
    public OnBackPressedLisenter backPressedLisenter;

    public interface OnBackPressedLisenter {
        void onBackIntercepted();
    }

    @Override
    public void onBackPressed() {
        if (defaultBackPress) {
            super.onBackPressed();
        } else if (backPressedLisenter != null) {
            backPressedLisenter.onBackIntercepted();
        }
    }


    public ConfirmDialog(Context context) {
        // Uses a translucent theme without a title bar, so all visible framing comes from the
        // dialog_confirm layout.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }


    private void initView() {
        // The casts assume dialog_confirm has TextViews under these ids; a missing id gives null,
        // and the setOnClickListener calls below then throw.
        container = findViewById(R.id.dialog_root);
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_message);
        positiveButton = (TextView) findViewById(R.id.tv_positive);
        negativeButton = (TextView) findViewById(R.id.tv_negative);
        // The root gets the listener too, but onClick matches neither button id for it, so a tap
        // on the root is ignored.
        container.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

    }


    public void updateContent() {
        // On the first show() this runs before onCreate has bound the views, so it returns here
        // and the call from onStart applies the values.
        if (container == null) {
            return;
        }
        titleView.setVisibility(titleVisibility);
        if (titleVisibility == View.VISIBLE) {
            titleView.setText(title);
            if (titleTextColor != 0) {
                titleView.setTextColor(titleTextColor);
            }
            // Title and message sizes are in dip, while the button sizes below are in sp, so only
            // the buttons scale with the user's font setting.
            if (titleTextSize != 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);
            }
            if (titleGravity != 0) {
                titleView.setGravity(titleGravity);
            }
        }
        // A null or empty message leaves whatever text the layout already shows.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            if (messageTextColor != 0) {
                messageView.setTextColor(messageTextColor);
            }
            if (messageTextSize != 0) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, messageTextSize);
            }

            if (messageGravity != 0) {
                messageView.setGravity(messageGravity);
            }
        }
        // Button texts are set even when null, which clears the layout's text.
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
        if (negativeTextSize != 0) {
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, negativeTextSize);
        }
        if (positiveTextSize != 0) {
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, positiveTextSize);
        }
        if (positiveBackground != null) {
            positiveButton.setBackgroundDrawable(positiveBackground);
        }
        if (negativeBackground != null) {
            negativeButton.setBackgroundDrawable(negativeBackground);
        }
        if (positiveTextColor != 0) {
            positiveButton.setTextColor(positiveTextColor);
        }
        if (negativeTextColor != 0) {
            negativeButton.setTextColor(negativeTextColor);
        }
        negativeButton.setVisibility(negativeVisibility);


    }

    @Override
    public void onClick(View v) {
        // the listener receives 1 for the positive button and 0 for the negative one
        if (v.getId() == R.id.tv_positive) {
            // cancel() runs before the listener is told, for both buttons.
            if (dismissOnPositive) {
                cancel();
            }
            if (buttonClickListener != null) {
                buttonClickListener.onClick(this, 1);
            }
        } else if (v.getId() == R.id.tv_negative) {
            cancel();
            if (buttonClickListener != null) {
                buttonClickListener.onClick(this, 0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        initView();
    }

    public void setNegativeText(int resId) {
        // -1 selects the default negative label; any other value must be a valid string resource
        // or getString throws.
        if (resId == -1) {
            resId = R.string.dialog_negative;
        }
        this.negativeText = getContext().getResources().getString(resId);
    }

    public void setNegativeText(String negativeText) {
        // null or empty falls back to the default negative label.
        if (TextUtils.isEmpty(negativeText)) {
            negativeText = UIUtils.getStringRes(R.string.dialog_negative);
        }
        this.negativeText = negativeText;
    }

    public void setMessage(int resId) {
        this.message = getContext().getResources().getString(resId);
    }

    public void setMessageText(CharSequence message) {
        // message must not be null, because toString() on null throws.
        this.message = message.toString();
    }

    public void setMessageGravity(int gravity) {
        this.messageGravity = gravity;
    }

    @Override
    public void setTitle(int resId) {
        // Only stores the text and skips the superclass, so the title reaches the screen through
        // updateContent and not through the window title.
        this.title = getContext().getResources().getString(resId);;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreate on every start, so fields changed while the dialog was hidden show
        // up when it returns.
        updateContent();

    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title.toString();
    }

    public void setPositiveText(int resId) {
        // -1 selects the default positive label.
        if (resId == -1) {
            resId = R.string.dialog_positive;
        }
        positiveText = UIUtils.getStringRes(resId);

    }

    public void setPositiveText(String positiveText) {

        this.positiveText = positiveText;
    }

    @Override
    public void show() {
        // Refreshes views that already exist; on the first call it returns early, as described in
        // updateContent.
        updateContent();
        super.show();
    }

    public void setNegativeVisibility(int visibility) {
        this.negativeVisibility = visibility;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // This and setCanceledOnTouchOutside write the same cancelable field, so whichever runs
        // last decides its value.
        this.cancelable = cancelable;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        this.cancelable = cancel;
    }

}
