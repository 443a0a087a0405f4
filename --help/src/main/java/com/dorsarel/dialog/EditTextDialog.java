package com.dorsarel.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsarel.activity.ContentViewHost;
import com.dorsarel.dialog3.BaseDialog;
import com.dorsarel.lib.livi.ui.R;
import com.dorsarel.ui.DebouncedClickListener;
import com.dorsarel.util.ViewHelper;

/**
 * Single-line input dialog. OK hands the trimmed text to submitListener and does not dismiss; the
 * listener decides whether to close.
 */
public class EditTextDialog extends BaseDialog implements ViewHelper {
    public EditText inputView;
    public OnSubmitListener submitListener;
    public TextView okButton;
    public TextView cancelButton;
    public TextView titleView;

    public interface OnSubmitListener {
        void onSubmit(EditTextDialog dialog, String txt);
    }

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

    /**
     * okButton and inputView are used below, so BaseDialog's constructor must already have run
     * initViews.
     */
    public EditTextDialog(Context context, boolean z, OnSubmitListener submitListener) {
        super(context, R.style.LiviDialogDefault, R.layout.livi_base_dialog_edittext);
        this.submitListener = submitListener;
        // When z is false, OK is tied to the input's text through ViewHelper. When z is true, that
        // binding is skipped.
        if (!z) {
            setEnabledIfTextValid(true, okButton, inputView);
        }
    }

    @Override
    public void initViews() {
        this.titleView = (TextView) findViewById(R.id.tvTitle);
        this.inputView = (EditText) findViewById(R.id.et);
        this.cancelButton = (TextView) findViewById(R.id.btn1);
        this.okButton = (TextView) findViewById(R.id.btn2);
        this.cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override // com.dorsarel.ui.DebouncedClickListener
            public void handleClick(View view) {
                EditTextDialog.this.dismiss();
            }
        });
        this.okButton.setOnClickListener(new DebouncedClickListener() {
            @Override // com.dorsarel.ui.DebouncedClickListener
            public void handleClick(View view) {
                // Blank or whitespace-only input arrives as an empty string, not null.
                // submitListener must be non-null here.
                String trim = EditTextDialog.this.inputView.getText().toString().trim();
                EditTextDialog dialog = EditTextDialog.this;
                dialog.submitListener.onSubmit(dialog, trim);
            }
        });
    }

}
