/*
 * A progress dialog whose back-key handling can be wrapped so that cancelling needs two back
 * presses. wrapKeyListener installs a BackPressKeyListener, or reuses the installed one and only
 * swaps its delegate. On a confirmed cancel the wrapper dismisses the dialog, calls attach(null,
 * null) on cancelCallback if it is set, and then forwards the key to the delegate.
 * setOnKeyListener records whatever listener is set, which is how wrapKeyListener tells whether
 * its wrapper is still in place.
 */
package com.dorsarel.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dorsarel.dialog3.BaseDialog;
import com.dorsarel.lib.livi.ui.R;
import com.dorsarel.service.CallbackTask;
import com.dorsarel.toast.Toaster;
import com.dorsarel.toolbar.ToolbarController;

import accessor.ToasterAccessor;
import app.toast.ToastDefaults;

public class ProgressDialog extends BaseDialog {
    public CallbackTask cancelCallback;
    public DialogInterface.OnKeyListener keyListener;

    public ProgressDialog(Context context) {
        super(context, R.style.LiviDialogDefault, R.layout.livi_base_dialog_progress);
    }

    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId, R.layout.livi_base_dialog_progress);
    }

    /**
     * Reusing the installed wrapper keeps its lastBackTime, so a pending first press still counts.
     * After setOnKeyListener installs another listener, the next call builds a fresh wrapper with
     * lastBackTime 0.
     */
    public ProgressDialog wrapKeyListener(DialogInterface.OnKeyListener listener) {
        DialogInterface.OnKeyListener current = this.keyListener;
        if (current == null || !(current instanceof BackPressKeyListener)) {
            DialogInterface.OnKeyListener delegateKeyListener = new BackPressKeyListener(listener);
            this.keyListener = delegateKeyListener;
            super.setOnKeyListener(delegateKeyListener);
        }
        ((BackPressKeyListener) this.keyListener).delegate = listener;
        return this;
    }

    @Override
    public void initViews() {
        TextView contentView = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        this.keyListener = listener;
        super.setOnKeyListener(listener);
    }

    public class BackPressKeyListener implements DialogInterface.OnKeyListener, Toaster {
        public DialogInterface.OnKeyListener delegate;
        /**
         * Zero makes the first back press always fall into the hint branch, since the current time
         * is far more than 2000 ms past it.
         */
        public long lastBackTime = 0;

        @Override
        public void showErrorText(CharSequence sequence) {
            ToastDefaults.showErrorText(this, sequence);
        }

        @Override
        public void showError(int resId) {
            ToastDefaults.showError(this, resId);
        }

        @Override
        public void showToast(CharSequence sequence, int duration) {
            ToastDefaults.showToast(this, sequence, duration);
        }

        @Override
        public void showMessage(CharSequence sequence) {
            ToastDefaults.showMessage(this, sequence);
        }

        @Override
        public ToolbarController getToolbarController() {
            return ToasterAccessor.getToolbarController(this);
        }

        @Override
        public void showMessageRes(int resId) {
            ToastDefaults.showMessageRes(this, resId);
        }

        @Override // android.content.DialogInterface.OnKeyListener
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            // Every other key, including back key-up, is consumed without action.
            if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            // A press more than 2000 ms after the last recorded one only shows the hint and
            // restarts the window. Example: presses at t and t+1500 cancel; presses at t and
            // t+2500 show the hint twice. A gap of exactly 2000 ms counts as inside the window.
            if (System.currentTimeMillis() - this.lastBackTime > 2000) {
                showError(R.string.livi_base_key_again_cancel_loading);
                this.lastBackTime = System.currentTimeMillis();
                return true;
            }
            ProgressDialog.this.dismiss();
            if (ProgressDialog.this.cancelCallback != null) {
                ProgressDialog.this.cancelCallback.attach(null, null);
            }
            DialogInterface.OnKeyListener listener = this.delegate;
            if (listener != null) {
                // The delegate's return value is ignored; the key is reported as handled either
                // way.
                listener.onKey(dialogInterface, keyCode, keyEvent);
                return true;
            }
            return true;
        }

        public BackPressKeyListener(DialogInterface.OnKeyListener listener) {
            this.delegate = listener;
        }
    }
}
