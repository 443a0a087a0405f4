/*
 * Runs a confirm dialog whose text, buttons and dismiss behaviour are set through public fields
 * before show() is called. show() first lets AlertDialog create the dialog; on the first show that
 * runs onCreate and initView to bind the views. It then calls updateViews to copy the fields into
 * those views. Button taps report through CallBack and then dismiss. dismiss resets dismissable,
 * so a dialog marked non-dismissable stays that way for only one showing.
 */
package com.quatator.robotlife.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatator.library.utils.LogUtil;
import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;

public class BluetoothConfimDialog extends AlertDialog implements View.OnClickListener {
    public TextView titleView, contentView;
    public LinearLayout contentLayout;
    public Button negativeButton, positiveButton;
    protected BluetoothConfimDialog(Context context){
        // Theme 0 lets AlertDialog resolve its default dialog theme from the context.
        super(context, 0);
    }
    public boolean negativeVisible;
    @ColorInt
    public int negativeTextColor;
    @DrawableRes
    public int negativeBackground;
    public String title, message, positiveText, negativeText;
    public SpannableStringBuilder richMessage;
    public ConstraintLayout rootLayout;
    /**
     * Controls both back-key handling and whether tapping the root layout closes the dialog.
     */
    public boolean dismissable;

    public CallBack callBack;

    private void initView() {
        LogUtil.logDebugTagged("NewConfimDialog","initView -start");
        titleView = findViewById(R.id.Me);
        contentView = findViewById(R.id.Cb);
        positiveButton = findViewById(R.id.Q);
        negativeButton = findViewById(R.id.I);
        rootLayout = findViewById(R.id.b1);
        contentLayout = findViewById(R.id.Q4);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        LogUtil.logDebugTagged("NewConfimDialog","initView -end");
    }

    /**
     * Stores the string instead of setting the window title; it only reaches the view on the next
     * show().
     */
    @Override
    public void setTitle(@StringRes int titleId) {
        this.title = UIUtils.getStringRes(titleId);
    }

    /**
     * Runs after every show(), so field changes made while the dialog is visible appear only after
     * show() is called again.
     */
    private void updateViews() {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(message) && contentView != null) {
            // A literal "/n" in the text becomes a real line break, and the rewritten string is
            // saved back into message.
            message = message.replace("/n", "\n");
            contentView.setText(message);
            // A plain message takes priority; richMessage is used only when message is empty.
            contentView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(richMessage) && contentView != null) {
            // setText replaces the view's current text.
            contentView.setText(richMessage);
            contentView.setVisibility(View.VISIBLE);
            // A transparent highlight keeps links from being tinted when tapped, and
            // LinkMovementMethod makes their spans clickable.
            contentView.setHighlightColor(Color.TRANSPARENT);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            if (contentView != null) contentView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(positiveText) && positiveButton != null) {
            positiveButton.setText(positiveText);
        }
        if (!TextUtils.isEmpty(negativeText) && negativeButton != null) {
            negativeButton.setText(negativeText);
        }
        // Zero means "keep the layout's value", so a colour or drawable id of 0 can never be
        // applied here.
        if (negativeBackground != 0 && negativeButton != null) {
            negativeButton.setBackgroundResource(negativeBackground);
        }
        if (negativeTextColor != 0 && negativeButton != null) {
            negativeButton.setTextColor(negativeTextColor);
        }
        // The negative button defaults to hidden because negativeVisible starts false.
        if (negativeVisible && negativeButton != null) {
            negativeButton.setVisibility(View.VISIBLE);
        } else {
            if (negativeButton != null) negativeButton.setVisibility(View.GONE);
        }

        // setOnClickListener in initView already made the root clickable, so this runs afterwards
        // to turn it off when not dismissable.
        if (dismissable) {
            rootLayout.setClickable(true);
        } else {
            rootLayout.setClickable(false);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resets the flag so the next showing is dismissable unless the caller clears it again.
        dismissable = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.y0);
        LogUtil.logDebugTagged("NewConfimDialog","onCreate");
        initView();
    }


    @Override
    public void onBackPressed() {
        if (dismissable) super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (ViewUtils.isValidClick(view)) {
            int id = view.getId();
            if (id == R.id.I) {
                // 取消
                if (callBack != null) callBack.onResult(false);
                dismiss();
            } else if (id == R.id.Q) {
                // 确定
                if (callBack != null) callBack.onResult(true);
                dismiss();
            } else if (id == R.id.b1) {
                // A root tap closes the dialog with no callback.
                dismiss();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        LogUtil.logDebugTagged("NewConfimDialog","show -start");
        updateViews();
        LogUtil.logDebugTagged("NewConfimDialog","show -end");
    }

    public interface CallBack {
        void onResult(boolean conform);
    }
}
