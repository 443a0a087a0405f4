/*
 * Shows a modal tip dialog that fills its body text, three text views and an extra layout from
 * public fields at show time, and reports a yes/no result through CallBack when clicked. Callers
 * set the fields or call showMessage, and then show() runs super.show(). On the first show that
 * runs onCreate, which inflates the binding and attaches the click listeners. Only after that does
 * refreshContent copy the fields into the views. Fields changed while the dialog is already
 * showing reach the views only on the next show().
 */
package com.quatator.robotlife.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.databinding.DialogMiddleTipDialogBinding;

public class MiddleTipsDialog extends AlertDialog implements View.OnClickListener {
    public Context context;
    public String message;

    public String titleText;
    public String subtitleText;
    public String bottomButtonText;

    public SpannableStringBuilder spannableContent;
    public boolean extraVisible = false;
    public boolean cancelOnTouchOutside = true;
    public boolean backPressDismissible = true;

    public CallBack callBack;
    public DialogMiddleTipDialogBinding binding;
    public boolean bottomButtonVisible = true;

    public MiddleTipsDialog(Context context, String message, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.message = message;
    }

    private void refreshContent() {
        // A plain message takes priority over spannableContent. The two-character sequence "/n"
        // becomes a real line break, so "Saved/nRestart" shows on two lines. The field keeps the
        // converted text, so a later show has nothing left to convert.
        if (!TextUtils.isEmpty(message)) {
            message = message.replace("/n", "\n");
            binding.textView.setText(message);
            binding.textView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(spannableContent)) {
            // The spannable replaces any text already in the view.
            binding.textView.setText(spannableContent);
            binding.textView.setVisibility(View.VISIBLE);
            // LinkMovementMethod lets clickable spans in the content react to taps, and the
            // transparent highlight stops a tapped span from being drawn on a pressed background.
            binding.textView.setHighlightColor(Color.TRANSPARENT);
            binding.textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            binding.textView.setVisibility(View.GONE);
        }

        // An empty title, subtitle or button text leaves whatever text the view already holds from
        // the layout or an earlier show.
        if (!TextUtils.isEmpty(titleText)) {
            binding.superTextView3.setText(titleText);
        }

        if (!TextUtils.isEmpty(subtitleText)) {
            binding.superTextView2.setText(subtitleText);
        }

        if (!TextUtils.isEmpty(bottomButtonText)) {
            binding.superTextView1.setText(bottomButtonText);
        }

        if (bottomButtonVisible) {
            binding.superTextView1.setVisibility(View.VISIBLE);
        } else {
            binding.superTextView1.setVisibility(View.GONE);
        }

        if (extraVisible) {
            binding.layout.setVisibility(View.VISIBLE);
        } else {
            binding.layout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        binding.superTextView3.setOnClickListener(this);
        binding.superTextView2.setOnClickListener(this);
        binding.superTextView1.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setExtraVisible(boolean extraVisible) {
        this.extraVisible = extraVisible;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setBottomButtonVisible(boolean bottomButtonVisible) {
        this.bottomButtonVisible = bottomButtonVisible;
    }

    public void showMessage(String message) {
        // If the dialog is already showing, only the field changes, and the new text is not drawn
        // until the next show().
        this.message = message;
        if (!isShowing()) {
            show();
        }
    }


    @Override
    public void onBackPressed() {
        if (backPressDismissible) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks act only when ViewUtils.isClickAllowed accepts the view. The id nb reports false
        // and Ab or C9 report true, each before dismissing. The id v8 dismisses without any
        // callback, and only when cancelOnTouchOutside is set.
        if (ViewUtils.isClickAllowed(v)) {
            if (v.getId() == R.id.nb) {
                if (callBack != null) {
                    callBack.onResult(false);
                }
                this.dismiss();
            } else if (v.getId() == R.id.Ab || v.getId() == R.id.C9) {
                if (callBack != null) {
                    callBack.onResult(true);
                }
                this.dismiss();
            } else if (v.getId() == R.id.v8) {
                if (cancelOnTouchOutside) {
                    this.dismiss();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.I0, null, false);
        setContentView(binding.getRoot());
        initView();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Keeps the local flag in step, so a click on v8 follows setCancelable as well as
        // setCanceledOnTouchOutside; whichever of the two is called last wins.
        this.cancelOnTouchOutside = cancelable;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancelOnTouchOutside) {
        super.setCanceledOnTouchOutside(cancelOnTouchOutside);
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    @Override
    public void show() {
        // super.show() must come first because it runs onCreate on the first show, and
        // refreshContent reads binding, which is null until then.
        super.show();
        refreshContent();
    }

    public interface CallBack {
        void onResult(boolean isConfirm);
    }

    public interface CallBackCancelSec {
    }

}
