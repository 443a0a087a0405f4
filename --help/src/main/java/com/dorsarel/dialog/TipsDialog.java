package com.dorsarel.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorsarel.activity.ContentViewHost;
import com.dorsarel.dialog3.BaseDialog;
import com.dorsarel.lib.livi.ui.R;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.util.ViewHelper;

/**
 * Message dialog with up to two buttons. Every part starts hidden and is shown only once its
 * setter runs.
 */
public class TipsDialog extends BaseDialog implements ViewHelper {
    public View buttonDivider;
    public TextView contentView;
    public View divider;
    public TextView leftButton;
    public TextView rightButton;
    public TextView titleView;

    @Override
    public void setViewsSelected(boolean z, View... viewArr) {
        ViewHelper.setViewsSelectedFlag(this, z, viewArr);
    }

    @Override
    public void setViewSelectedFlag(boolean z, View view) {
        ViewHelper.setViewVisibleFlag(this, z, view);
    }

    @Override
    public void setEnabledIfTextValid(boolean z, View view, TextView... textViewArr) {
        ViewHelper.enableIfTextsValid(this, z, view, textViewArr);
    }

    @Override
    public void bindClickListenerByIds(View.OnClickListener onClickListener, ContentViewHost contentViewHost, Object... objArr) {
        ViewHelper.bindClickListeners(this, onClickListener, contentViewHost, objArr);
    }

    @Override
    public void setViewSelected(View view, boolean z) {
        ViewHelper.setViewVisibleIfTrue(this, view, z);
    }

    @Override
    public void setViewsVisibleState(boolean z, View... viewArr) {
        ViewHelper.setViewsVisible(this, z, viewArr);
    }

    @Override
    public void setViewVisibility(View view, int i) {
        ViewHelper.setVisibilityIfChanged(this, view, i);
    }

    @Override
    public void setClickListeners(View.OnClickListener onClickListener, View... viewArr) {
        ViewHelper.bindClickListenerToViews(this, onClickListener, viewArr);
    }

    @Override
    public void setViewVisibleState(boolean z, View view) {
        ViewHelper.setSelectedIfChanged(this, z, view);
    }

    public TipsDialog(Context context) {
        super(context, R.style.LiviDialogDefault, R.layout.livi_base_dialog_livi_tips_1);
        // Views are looked up right after super, so BaseDialog's constructor must already have set
        // the layout.
        this.titleView = findViewById(R.id.tvTitle);
        this.contentView = findViewById(R.id.tvContent);
        this.leftButton = findViewById(R.id.btn1);
        this.rightButton = findViewById(R.id.btn2);
        this.divider = findViewById(R.id.line);
        this.buttonDivider = findViewById(R.id.btnLine);
        updateVisibility();
    }

    public TipsDialog setTitle(String str) {
        setViewSelectedFlag(true, this.titleView);
        this.titleView.setText(str);
        return this;
    }

    public TipsDialog setTitleResId(int i) {
        return setTitle(this.context.getString(i));
    }

    public TipsDialog setContent(String str) {
        setViewSelectedFlag(true, this.contentView);
        this.contentView.setText(str);
        return this;
    }

    public void updateVisibility() {
        setViewsVisibleState(false, this.titleView, this.contentView, this.leftButton, this.rightButton, this.divider, this.buttonDivider);
    }

    public TipsDialog setLeftButton(int i, View.OnClickListener onClickListener) {
        bindButton(this.leftButton, this.context.getString(i), onClickListener);
        return this;
    }

    /**
     * The button is made visible before the divider checks, so they count it (0 is View.VISIBLE).
     * The top divider follows either button; buttonDivider appears only when both buttons are
     * visible.
     */
    public final void bindButton(TextView textView, String str, final View.OnClickListener onClickListener) {
        setViewSelectedFlag(true, textView);
        setViewSelected(this.divider, this.leftButton.getVisibility() == 0 || this.rightButton.getVisibility() == 0);
        setViewSelected(this.buttonDivider, this.leftButton.getVisibility() == 0 && this.rightButton.getVisibility() == 0);
        // A null label keeps whatever text the layout already has.
        if (str != null) {
            textView.setText(str);
        }
        textView.setOnClickListener(new DebouncedClickListener() {
            @Override // com.dorsarel.ui.DebouncedClickListener
            public void handleClick(View view) {
                // The dialog is dismissed before the caller's listener runs. A null listener just
                // closes it.
                TipsDialog.this.dismiss();
                View.OnClickListener listener = onClickListener;
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

    public TipsDialog setRightButton(int i, View.OnClickListener onClickListener) {
        bindButton(this.rightButton, this.context.getString(i), onClickListener);
        return this;
    }
}
