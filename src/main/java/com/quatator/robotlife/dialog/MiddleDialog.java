/*
 * Shows a translucent confirm dialog with a title, a message and two buttons, driven by
 * showWithTexts. It shows the window first, which runs onCreate to bind the views, and only then
 * sets the four texts. Confirm and cancel close the dialog and report true or false to CallBack;
 * the close area only dismisses.
 */
package com.quatator.robotlife.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatator.library.utils.UIUtils;
import com.quatator.library.utils.ViewUtils;
import com.quatator.robotlife.R;
import com.quatator.robotlife.uitils.ColorUtils;

public class MiddleDialog extends AlertDialog implements View.OnClickListener {

    public LinearLayout closeLayout, backLayout;
    public TextView titleText, messageText, confirmButton, cancelButton;
    public Context context;
    public CallBack callBack;

    public MiddleDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.G0);
        initViews();
    }

    /**
     * Called from onCreate, so the view fields stay null until the first show.
     */
    public final void initViews() {
        closeLayout = findViewById(R.id.i5);
        backLayout = findViewById(R.id.j5);
        titleText = findViewById(R.id.Me);
        messageText = findViewById(R.id.Cb);
        confirmButton = findViewById(R.id.zb);
        cancelButton = findViewById(R.id.mb);
        closeLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        cancelButton.setTextColor(ColorUtils.pickColorByAppType(
                UIUtils.getColor(com.quatator.library.R.color.c),
                UIUtils.getColor(com.quatator.library.R.color.d),
                UIUtils.getColor(com.quatator.library.R.color.e))
        );
    }

    public void showWithTexts(String title, String message, String confirmText, String cancelText, CallBack callBack) {
        this.callBack = callBack;
        // The window flag and status bar colour are applied only when the dialog is not yet
        // showing, while the texts and callback are replaced on every call.
        if (!isShowing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(UIUtils.getColor(com.quatator.library.R.color.k));
            show();
        }
        titleText.setText(title);
        messageText.setText(message);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
    }

    @Override
    public void onClick(View view) {
        if (!ViewUtils.isClickValid(view)) {
            return;
        }
        // Each button dismisses before reporting, so the callback runs with the dialog already
        // closed.
        if (view.getId() == R.id.zb) {
            dismiss();
            if (callBack != null) {
                callBack.onResult(true);
            }
        } else if (view.getId() == R.id.mb) {
            dismiss();
            if (callBack != null) {
                callBack.onResult(false);
            }
        } else if (view.getId() == R.id.i5) {
            dismiss();
        }
    }

    /**
     * Receives true for confirm and false for cancel; it is not called when the close area is
     * tapped.
     */
    public interface CallBack {
        void onResult(boolean confirm);
    }
}
