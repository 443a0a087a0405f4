/*
 * Asks for one line of text in a dialog with cancel and OK buttons. Cancel dismisses; OK trims the
 * input and passes it, together with the dialog itself, to the OnSubmitListener given to the
 * constructor. OK never dismisses the dialog, so the listener decides whether to close it, for
 * example after checking the text.
 */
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

public class EditTextDialog extends BaseDialog implements ViewHelper {
    public EditText inputView;
    /**
     * Called on every OK click without a null check, so it must be set before the user can press
     * OK.
     */
    public OnSubmitListener submitListener;
    public TextView okButton;
    public TextView cancelButton;
    public TextView titleView;

    public interface OnSubmitListener {
        void onSubmit(EditTextDialog dialog, String txt);
    }

    /**
     * The ViewHelper overrides below only forward to static ViewHelper methods, with this dialog
     * as the first argument.
     */
    @Override
    public void setViewsSelected(boolean selected, View... views) {
        ViewHelper.setViewsSelectedFlag(this, selected, views);
    }

    @Override
    public void setViewSelectedFlag(boolean visible, View view) {
        ViewHelper.setViewVisibleFlag(this, visible, view);
    }

    @Override
    public void setEnabledIfTextValid(boolean trim, View view, TextView... textViews) {
        ViewHelper.enableIfTextsValid(this, trim, view, textViews);
    }

    @Override
    public void bindClickListenerByIds(View.OnClickListener onClickListener, ContentViewHost contentViewHost, Object... ids) {
        ViewHelper.bindClickListeners(this, onClickListener, contentViewHost, ids);
    }

    @Override
    public void setViewSelected(View view, boolean visible) {
        ViewHelper.setViewVisibleIfTrue(this, view, visible);
    }

    @Override
    public void setViewsVisibleState(boolean visible, View... views) {
        ViewHelper.setViewsVisible(this, visible, views);
    }

    @Override
    public void setViewVisibility(View view, int visibility) {
        ViewHelper.setVisibilityIfChanged(this, view, visibility);
    }

    @Override
    public void setClickListeners(View.OnClickListener onClickListener, View... views) {
        ViewHelper.bindClickListenerToViews(this, onClickListener, views);
    }

    @Override
    public void setViewVisibleState(boolean selected, View view) {
        ViewHelper.setSelectedIfChanged(this, selected, view);
    }

    public EditTextDialog(Context context, boolean allowEmpty, OnSubmitListener submitListener) {
        super(context, R.style.LiviDialogDefault, R.layout.livi_base_dialog_edittext);
        this.submitListener = submitListener;
        // When allowEmpty is false, OK is tied to the input's text through ViewHelper. When it is
        // true, that binding is skipped.
        if (!allowEmpty) {
            setEnabledIfTextValid(true, okButton, inputView);
        }
    }

    @Override
    public void initViews() {
        this.titleView = (TextView) findViewById(R.id.tvTitle);
        this.inputView = (EditText) findViewById(R.id.et);
        this.cancelButton = (TextView) findViewById(R.id.btn1);
        this.okButton = (TextView) findViewById(R.id.btn2);
        // Cancel only dismisses; the submit listener is not told.
        this.cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override // com.dorsarel.ui.DebouncedClickListener
            public void handleClick(View view) {
                EditTextDialog.this.dismiss();
            }
        });
        // The dialog reference handed to the listener lets it dismiss the dialog or read its other
        // fields.
        this.okButton.setOnClickListener(new DebouncedClickListener() {
            @Override // com.dorsarel.ui.DebouncedClickListener
            public void handleClick(View view) {
                // Leading and trailing whitespace is dropped, so "  abc " arrives as "abc" and an
                // all-space input arrives as an empty string.
                String text = EditTextDialog.this.inputView.getText().toString().trim();
                EditTextDialog dialog = EditTextDialog.this;
                dialog.submitListener.onSubmit(dialog, text);
            }
        });
    }

}
