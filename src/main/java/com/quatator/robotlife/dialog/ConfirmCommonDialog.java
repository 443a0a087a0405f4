/*
 * Shows one message with a single button that dismisses the dialog; the back key is ignored, so
 * that button is the dialog's own way to close.
 */
package com.quatator.robotlife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;

public class ConfirmCommonDialog extends Dialog implements View.OnClickListener {
    public final Context context;
    public TextView messageView;
    public Button confirmButton;

    public ConfirmCommonDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
    }

    public final void initView() {
        messageView = findViewById(R.id.Cb);
        confirmButton = findViewById(R.id.Q);
        confirmButton.setOnClickListener(this);
    }


    /**
     * The first show() runs onCreate, which binds messageView, so the text applies even on the
     * first call. Empty text keeps the previous message, and calling again while shown only
     * updates the text.
     */
    public void showMessage(String text) {
        if (!isShowing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(UIUtils.getColor(com.quatator.library.R.color.k));
            show();
        }
        if (messageView != null && !TextUtils.isEmpty(text)) {
            messageView.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        if (ViewUtils.isValidClick(v)) {
            if (v.getId() == R.id.Q) {
                dismiss();
            }
        }
    }

    /**
     * Empty so back presses leave the dialog open.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.B0);
        initView();
    }

}
